package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * An input event's pointers, each a PointerEventData.
 *
 * Built on a Context, it is also the update check's store (preferences file "update_check"):
 * loadState and saveState read and write an UpdateCheckState; and the store of the host a stream
 * notification names (preferences file "notification_host"): save, then load() fills info.
 */
public final class PendingKeys {
    public List pointers;
    public final Context context;
    /** The host load() read, or null when none was saved. */
    public DeviceInfo2 info;

    public PendingKeys() {
        this.context = null;
    }

    public PendingKeys(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("update_check", Context.MODE_PRIVATE);
    }

    /**
     * A stored release that no longer parses is dropped; the checkpoint starts at (0, 0, "").
     */
    public final UpdateCheckState loadState() {
        SharedPreferences prefs = prefs();
        UpdateInfo latest = null;
        String json = prefs.getString("latest_release", null);
        if (json != null) {
            try {
                latest = UpdateChecker.parseTarget(new JSONObject(json));
            } catch (JSONException e) {
                latest = null;
            }
        }
        Checkpoint checkpoint = new Checkpoint(prefs.getLong("checkpoint_sequence", 0L),
                prefs.getLong("checkpoint_version_code", 0L), prefs.getString("checkpoint_hash", ""));
        return new UpdateCheckState(prefs.getLong("last_check_time", 0L), prefs.getLong("last_failure_time", 0L), latest, checkpoint);
    }

    public final PendingKeys load() {
        SharedPreferences prefs = context.getSharedPreferences("notification_host", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        info = uuid == null ? null : new DeviceInfo2(uuid, prefs.getString("host_name", null),
                prefs.getString("address", null), prefs.getInt("port", 0));
        return this;
    }

    public final void save(DeviceInfo2 host) {
        context.getSharedPreferences("notification_host", Context.MODE_PRIVATE).edit()
                .putString("uuid", host.uuid)
                .putString("host_name", host.hostName)
                .putString("address", host.address)
                .putInt("port", host.port)
                .apply();
    }

    public final void saveState(UpdateCheckState state) {
        SharedPreferences.Editor editor = prefs().edit()
                .putLong("last_check_time", state.lastCheckTime)
                .putLong("last_failure_time", state.lastFailureTime)
                .putLong("checkpoint_sequence", state.checkpoint.sequence)
                .putLong("checkpoint_version_code", state.checkpoint.versionCode)
                .putString("checkpoint_hash", state.checkpoint.checkpoint);
        if (state.latestRelease == null) {
            editor.remove("latest_release");
        } else {
            editor.putString("latest_release", UpdateChecker.toJson(state.latestRelease).toString());
        }
        editor.commit();
    }
}
