/*
 * Volley request that decodes the raw reply into an ApiResponse and hands it to a
 * JsonResponseHandler, which also serves as the error listener passed to the base Request. Form
 * parameters are returned from getParams for Volley to encode into the body, while appendParams
 * builds the query string used for GET.
 */
package cyrivik.network.request;

import cyrivik.network.callback.JsonResponseHandler;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ApiRequest extends Request<ApiResponse> {

    private Map<String, String> params;
    private Map<String, String> headers;
    private JsonResponseHandler listener;

    /**
     * params must not be null, since its map is read here; VolleyClient substitutes an empty
     * Params for null.
     */
    public ApiRequest(int method, String url, Params params, JsonResponseHandler listener) {
        super(method, url, listener);
        this.params = params.getParams();
        this.listener = listener;
    }

    @Override
    protected Response<ApiResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        String resultString;
        try {
            resultString = new String(networkResponse.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is not supported.
            resultString = new String(networkResponse.data);
        }
        // parseCacheHeaders builds the cache entry from the reply headers, though queues built by
        // VolleyClient use NoCache.
        return Response.success(new ApiResponse(networkResponse.headers, resultString, networkResponse.statusCode), HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(ApiResponse response) {
        listener.handleResponse(response);
    };

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When no custom headers are held, Volley's default header map is sent.
        if (headers == null) {
            return super.getHeaders();
        } else {
            return headers;
        }
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * Append params to get_method url
     * */
    static String appendParams(String url, Params params) {
        if (params == null || params.getParams().size() == 0) {
            return url;
        } else {
            StringBuilder output = new StringBuilder();
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                try {
                    output.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                            .append('&');
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Drops the trailing '&' left by the loop. Example: params a=1 then b="x y" give
            // "a=1&b=x+y", so "/items" becomes "/items?a=1&b=x+y" and "/items?p=2" becomes
            // "/items?p=2&a=1&b=x+y".
            output.deleteCharAt(output.length() - 1);
            if (!url.contains("?"))
                return url + "?" + output.toString();
            else {
                return url + "&" + output.toString();
            }
        }
    }
}
