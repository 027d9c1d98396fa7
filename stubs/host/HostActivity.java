// Stand-in for the Flutter engine's host activity: makes an engine on create and hands it to the hook.
package host;

import android.app.Activity;
import android.os.Bundle;

import engine.AppEngine;

public class HostActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine(new AppEngine());
    }

    /**
     * Hook for registering channels on a new engine; the host does nothing here itself.
     */
    public void configureFlutterEngine(AppEngine flutterEngine) {
    }
}
