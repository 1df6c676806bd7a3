/*
 * Static entry point that sends GET or POST requests on one shared Volley queue and reports
 * results to a JsonResponseHandler.
 */
package cyrivik.network.request;

import cyrivik.network.callback.JsonResponseHandler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class VolleyClient {

    /**
     * Built and started once at class load, with no response cache and an HttpURLConnection-based
     * network stack.
     */
    private static RequestQueue queue = createQueue();

    private static RequestQueue createQueue() {
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }

    public static void get(String url, Params params, JsonResponseHandler handler) {
        if (params == null) {
            params = new Params();
        }
        // GET carries its params in the query string; post() leaves the URL alone and lets Volley
        // send the params as the form body.
        url = ApiRequest.appendParams(url, params);
        ApiRequest request = new ApiRequest(Request.Method.GET, url, params, handler);
        queue.add(request);
    }

    public static void post(String url, Params params, JsonResponseHandler handler) {
        if (params == null) {
            params = new Params();
        }
        ApiRequest request = new ApiRequest(Request.Method.POST, url, params, handler);
        queue.add(request);
    }
}
