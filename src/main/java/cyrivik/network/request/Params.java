package cyrivik.network.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, kept in the order they were put.
 */
public class Params {

    private Map<String, String> params = new LinkedHashMap<>();

    public Params put(String key, String value) {
        // A repeated key replaces the value and keeps its first position.
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        // The live map: changes made through it change these params.
        return params;
    }
}
