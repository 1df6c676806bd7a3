package cyrivik.network.request;

import java.util.Map;

/**
 * The headers of a response, handed to the JSON callbacks.
 */
public class Headers {

    private Map<String, String> headers;

    public Headers(Map<String, String> headers) {
        // The map is kept as given, not copied.
        this.headers = headers;
    }
}
