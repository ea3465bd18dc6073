package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How often and when each app was streamed from each host (preferences file "app_usage": per host
 * uuid, its name and per app id the app's name, count and last time).
 */
public final class AppUsageStore {
    public final SharedPreferences prefs;

    public AppUsageStore(Context context) {
        this.prefs = context.getSharedPreferences("app_usage", Context.MODE_PRIVATE);
    }

    /** Adds the host, or renames it. */
    public synchronized void addComputer(ComputerEntry entry) {
        if (entry.uuid == null) {
            return;
        }
        try {
            JSONObject host = host(entry.uuid);
            host.put("name", entry.name);
            if (!host.has("apps")) {
                host.put("apps", new JSONObject());
            }
            prefs.edit().putString(entry.uuid, host.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Counts one stream of app from the host. */
    public synchronized void recordApp(ComputerEntry entry, StreamConfig app) {
        if (entry.uuid == null) {
            return;
        }
        try {
            JSONObject host = host(entry.uuid);
            JSONObject apps = host.optJSONObject("apps");
            if (apps == null) {
                apps = new JSONObject();
                host.put("apps", apps);
            }
            String key = String.valueOf(app.appId);
            JSONObject usage = apps.optJSONObject(key);
            if (usage == null) {
                usage = new JSONObject();
                apps.put(key, usage);
            }
            usage.put("name", app.appName).put("count", usage.optInt("count") + 1).put("time", System.currentTimeMillis());
            prefs.edit().putString(entry.uuid, host.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject host(String uuid) throws JSONException {
        String json = prefs.getString(uuid, null);
        return json == null ? new JSONObject() : new JSONObject(json);
    }
}
