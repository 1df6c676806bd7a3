/*
 * Base callback for requests sent through ApiRequest: subclasses override onJsonObject or
 * onJsonArray, both no-ops by default, and receive the parsed body of a status-200 reply.
 * Transport errors from Volley arrive at onErrorResponse and are only logged.
 */
package cyrivik.network.callback;

import android.util.Log;

import cyrivik.JsonUtils;
import cyrivik.network.request.ApiResponse;
import cyrivik.network.request.Headers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler implements Response.ErrorListener {

    public void onJsonObject(int status_code, Headers header, JSONObject data) {}

    public void onJsonArray(int status_code, Headers header, JSONArray data) {};

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = error.getMessage();
        Log.i("VolleyError", errorMsg == null ? error.getClass().toString() : errorMsg);
    }

    /**
     * Any status other than exactly 200 is logged and no callback runs. A 200 body is tried as an
     * array before an object; a body that is neither, or that fails to parse, produces no
     * callback.
     */
    public void handleResponse(ApiResponse response) {
        int status = response.getStatusCode();
        if (status != 200) {
            Log.i("VolleyRequest", "SendRequestFailed");
            Log.i("VolleyRequest", "Status:" + status);

            if (response.getBody() != null) {
                Log.i("VolleyRequest", "ResponseBody:" + response.getBody());
            }
        } else {
            String response_body = response.getBody();
            Headers header = response.getHeaders();
            if (JsonUtils.isJsonArray(response_body)) { //JsonArray
                try {
                    onJsonArray(status, header, new JSONArray(response_body));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (JsonUtils.isJsonObject(response_body)) { //JsonObject
                try {
                    onJsonObject(status, header, new JSONObject(response_body));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
