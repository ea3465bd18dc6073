package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** The app last launched on each host (preferences file "recent_apps", keyed by host uuid). */
public final class RecentAppStore {
    public final SharedPreferences prefs;

    public RecentAppStore(Context context) {
        this.prefs = context.getSharedPreferences("recent_apps", Context.MODE_PRIVATE);
    }

    public void save(String uuid, StreamConfig app) {
        if (uuid == null) {
            return;
        }
        try {
            JSONObject recent = new JSONObject().put("appId", app.appId).put("appName", app.appName)
                    .put("hdr", app.hdrSupported).put("time", System.currentTimeMillis());
            prefs.edit().putString(uuid, recent.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
