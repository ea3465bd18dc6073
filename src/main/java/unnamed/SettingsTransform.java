package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads crash-report settings from their JSON. */
public interface SettingsTransform {
    SettingsData buildFromJson(TimeProvider time, JSONObject json) throws JSONException;
}
