/*
 * Holds one HTTP source's user agent, timeouts and redirect setting exactly as given, plus request
 * properties fixed when the source is built.
 */
package datasource;

import java.util.Map;
import net.PropertyStore;

/** An HTTP source's settings and request properties. */
public final class HttpSource implements Source {
    public final String userAgent;
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean crossProtocolRedirects;
    public final Map<String, String> properties;

    public HttpSource(String userAgent, int connectTimeout, int readTimeout, boolean crossProtocolRedirects,
            PropertyStore store) {
        this.userAgent = userAgent;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.crossProtocolRedirects = crossProtocolRedirects;
        // Takes the store's read-only snapshot once; that map is a copy, so later puts into the
        // store's properties do not reach this source.
        this.properties = store.getSnapshot();
    }
}
