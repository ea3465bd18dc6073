package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a shared settings package: a JSON object with "name" and a non-empty "settings" object
 * (preference key to value), and optionally "id", "author", "summary", "details" and "extras".
 */
public final class ShareInfoParser {
    private ShareInfoParser() {
    }

    public static ShareInfo parse(String text) throws JSONException {
        JSONObject root = new JSONObject(text.trim());
        JSONObject settings = root.getJSONObject("settings");
        if (settings.length() == 0) {
            throw new JSONException("share package has no settings");
        }
        String name = root.getString("name");
        JSONObject extras = root.optJSONObject("extras");
        return new ShareInfo(root.optString("id", name), name, root.optString("author", ""),
                root.optString("summary", ""), root.optString("details", ""), null, settings,
                extras != null ? extras : new JSONObject());
    }
}
