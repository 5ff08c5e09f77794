/*
 * Wraps one JSON object, a reference fixed at construction.
 */
package app.callbacks;

import org.json.JSONObject;

public final class JsonEntry {
    public final JSONObject json;

    public JsonEntry(JSONObject json) {
        this.json = json;
    }
}
