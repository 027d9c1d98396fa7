// Stand-in for the Flutter engine: only its Dart runner and that runner's in-process messenger.
package engine;

import messaging.Messenger;

public final class AppEngine {
    public final DartRunner dartRunner = new DartRunner();

    public static final class DartRunner {
        public final Messenger messenger = new Messenger();
    }
}
