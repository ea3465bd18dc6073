package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** When config sync may run, read from the settings. */
public final class SyncPolicy {
    private SyncPolicy() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PreferenceKeys.getPreferencesName(context), 0);
    }

    public static boolean isAutoSnapshotEnabled(Context context) {
        return prefs(context).getBoolean("checkbox_config_sync_auto_snapshot", true);
    }

    public static boolean hasBackupPassword(Context context) {
        String password = prefs(context).getString("config_sync_backup_password", null);
        return password != null && !StringUtil2.isBlank(password);
    }

    /** External snapshots need the switch, a backup password and a chosen folder. */
    public static boolean isExternalSyncEnabled(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("checkbox_config_sync_external_snapshot", false) && hasBackupPassword(context)
                && prefs.getString("config_sync_external_tree_uri", null) != null;
    }

    public static boolean isBackgroundSyncEnabled(Context context) {
        return prefs(context).getBoolean("checkbox_config_sync_background_sync", false) && hasBackupPassword(context);
    }
}
