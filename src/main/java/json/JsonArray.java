package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved lists' JSON text, read back by key. fromKeyValues builds the object from alternating
 * key and value strings and keeps a null value as JSON null, so it stays in place.
 */
public final class JsonArray {
    public final JSONObject object;

    public JsonArray(String json) {
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject fromKeyValues(String[] pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                object.put(pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    public final Item getItem(String key) {
        return new Item(object.opt(key));
    }

    @Override
    public final String toString() {
        return object.toString();
    }

    /**
     * One stored value. JSON null and a missing key both read as null.
     */
    public static final class Item {
        public final Object value;

        public Item(Object value) {
            this.value = value;
        }

        public final String stringValue() {
            return value == null || value == JSONObject.NULL ? null : value.toString();
        }
    }
}
