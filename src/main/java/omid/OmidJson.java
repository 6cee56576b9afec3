package omid;

import org.json.JSONException;
import org.json.JSONObject;

/** Ad-measurement view geometry as JSON (library internals). */
public final class OmidJson {
    private OmidJson() {
    }

    public static JSONObject build(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
