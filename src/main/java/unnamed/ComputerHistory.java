package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosts streamed from, most recent first (preferences file "computer_history"),
 * written when a stream starts (Game.onStreamStarted); appUsage holds the apps streamed per host.
 */
public final class ComputerHistory {
    public final SharedPreferences prefs;
    public final AppUsageStore appUsage;

    public ComputerHistory(Context context) {
        this.prefs = context.getSharedPreferences("computer_history", Context.MODE_PRIVATE);
        this.appUsage = new AppUsageStore(context);
    }

    /** Moves the host to the front with the time now; an entry without uuid is not recorded. */
    public synchronized void update(ComputerEntry entry) {
        if (entry.uuid == null) {
            return;
        }
        JSONArray old = read(prefs.getString("hosts", "[]"));
        JSONArray hosts = new JSONArray();
        try {
            hosts.put(new JSONObject().put("uuid", entry.uuid).put("name", entry.name).put("time", System.currentTimeMillis()));
            for (int i = 0; i < old.length(); i++) {
                JSONObject host = old.optJSONObject(i);
                if (host != null && !entry.uuid.equals(host.optString("uuid"))) {
                    hosts.put(host);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("hosts", hosts.toString()).apply();
    }

    static JSONArray read(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
