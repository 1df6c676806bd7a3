/*
 * Immutable holder for one HTTP reply: status code, body decoded as text, and headers wrapped in a
 * Headers object at construction.
 */
package cyrivik.network.request;

import java.util.Map;

public class ApiResponse {

    private Headers headers;
    private String body;
    private int statusCode;

    public ApiResponse(Map<String, String> headers, String body, int statusCode) {
        this.headers = new Headers(headers);
        this.body = body;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public Headers getHeaders() {
        return headers;
    }
}
