package entries;

import org.json.JSONObject;

/** One JSON object of a list (library internals). */
public class JsonEntry {
    public final JSONObject json;

    public JsonEntry(JSONObject json) {
        this.json = json;
    }
}
