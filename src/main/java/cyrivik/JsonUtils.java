package cyrivik;

/**
 * Tells the shape of a JSON response body from its first non-blank character.
 */
public class JsonUtils {

    public static boolean isJsonArray(String body) {
        // Only the first non-blank character is checked, not the rest of the body. A null body
        // throws.
        return body.trim().startsWith("[");
    }

    public static boolean isJsonObject(String body) {
        return body.trim().startsWith("{");
    }
}
