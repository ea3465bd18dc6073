/*
 * A shared-preference listener whose behaviour is chosen by kind, with target cast to match. Kind
 * 1 treats target as a PcView and refreshes it on the UI thread when one of three keys changes.
 * Kind 0 treats target as a preference file name and schedules a config sync when a relevant key
 * changes. Any other kind treats target as the stream settings fragment. There the config-sync
 * switches start, stop or snapshot syncing and may demand a backup password, sync bookkeeping keys
 * only refresh the screen, and every other key schedules a snapshot.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.limelight.PcView;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Selects the branch in onSharedPreferenceChanged. target must have the type that branch casts
     * it to, or the cast throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        boolean match;
        switch (this.kind) {
            case 1: {
                PcView pcView = (PcView) target;
                int initState = PcView.initState;
                if (Intrinsics.areEqual(key, "cyber") || Intrinsics.areEqual(key, "light") || Intrinsics.areEqual(key, "keyboard_color_palette_v1")) {
                    // runOnUiThread runs the refresh at once when already on the UI thread and
                    // otherwise posts it there.
                    pcView.runOnUiThread(new RefreshTask(pcView, 0));
                }
                return;
            }
            case 0: {
                String prefName = (String) target;
                Set<String> set = ConfigSync.watchedKeys;

                // Dereferences the name so that a null target fails here with a
                // NullPointerException, before the switch.
                prefName.getClass();

                // A null or blank key never matches. Recent Android versions pass a null key when
                // a preference file is cleared, so clearing schedules nothing.
                if (key != null && !StringUtil2.isBlank(key)) {
                    // In four of the files any key counts. In AppView only keys in watchedKeys
                    // count, and every other file is ignored.
                    switch (prefName) {
                        case "custom_resolutions":
                        case "SceneConfigs":
                        case "app_last_settings":
                        case "HiddenApps":
                            match = true;
                            break;
                        case "AppView":
                            match = ConfigSync.watchedKeys.contains(key);
                            break;
                        default:
                            match = false;
                            break;
                    }
                } else {
                    match = false;
                }

                if (!match) {
                    return;
                }

                AtomicBoolean atomicBoolean = SyncScheduler.pending;
                // Passes 1500, the same value the fragment branch gives scheduleSnapshot for
                // ordinary keys.
                SyncScheduler.scheduleSync(1500L);
                return;
            }
            default: {
                StreamSettings.SettingsFragment fragment = (StreamSettings.SettingsFragment) target;
                // Turning auto snapshot on schedules one right away. Turning it off clears the
                // scheduled flag and removes any queued snapshot runnable from the handler, so
                // that snapshot never runs.
                if (Intrinsics.areEqual(key, "checkbox_config_sync_auto_snapshot")) {
                    Context appContext = fragment.getContext();
                    // A fragment that is not attached has no context, and then the change is
                    // ignored.
                    if (appContext == null) return;
                    Set<String> watchedKeys = ConfigSync.watchedKeys;
                    if (SyncPolicy.isAutoSnapshotEnabled(appContext)) {
                        fragment.scheduleSnapshot(0L);
                    } else {
                        fragment.snapshotScheduled = false;
                        fragment.handler.removeCallbacks(fragment.snapshotRunnable);
                    }
                    fragment.refreshSettings();
                    fragment.updateSummaries();
                } else if (Intrinsics.areEqual(key, "checkbox_config_sync_external_snapshot")) {
                    fragment.refreshSyncState();
                    fragment.updateSummaries();
                    Context appContext2 = fragment.getContext();
                    if (appContext2 == null) return;
                    // Reads the stored value again from the app's named preference file rather
                    // than from the preferences argument.
                    if (appContext2.getSharedPreferences(PreferenceKeys.getPreferencesName(appContext2), 0).getBoolean("checkbox_config_sync_external_snapshot", false)) {
                        Set<String> watchedKeys = ConfigSync.watchedKeys;
                        // Enabling external snapshots without a backup password is undone. The
                        // switch is written back to false, a long toast is shown and the password
                        // dialog opens, ending this call.
                        if (!SyncPolicy.hasBackupPassword(appContext2)) {
                            SharedPreferences prefs = appContext2.getSharedPreferences(PreferenceKeys.getPreferencesName(appContext2), 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("checkbox_config_sync_external_snapshot", false);
                            editor.apply();
                            Toast.makeText(fragment.getContext(), R.string.toast_config_sync_password_required, 1).show();
                            fragment.showPasswordDialog(R.string.title_config_sync_backup_password, R.string.message_config_sync_backup_password_external, R.string.config_sync_action_save_password, new PasswordPrompt(fragment, 0));
                            fragment.refreshSyncState();
                            return;
                        }
                    }
                    Set<String> watchedKeys = ConfigSync.watchedKeys;
                    // This point is reached when the switch is off or a password exists. If sync
                    // is enabled, it snapshots and syncs at once; otherwise any sync is cancelled.
                    if (SyncPolicy.isExternalSyncEnabled(appContext2)) {
                        fragment.scheduleSnapshot(0L);
                        AtomicBoolean atomicBoolean2 = SyncScheduler.pending;
                        SyncScheduler.syncNow(appContext2);
                    } else {
                        AtomicBoolean atomicBoolean3 = SyncScheduler.pending;
                        SyncScheduler.cancelSync(appContext2);
                    }
                } else if (Intrinsics.areEqual(key, "checkbox_config_sync_background_sync")) {
                    fragment.refreshSyncState();
                    fragment.updateSummaries();
                    Context appContext3 = fragment.getContext();
                    if (appContext3 == null) return;
                    SharedPreferences prefs2 = appContext3.getSharedPreferences(PreferenceKeys.getPreferencesName(appContext3), 0);
                    boolean backgroundSyncEnabled = prefs2.getBoolean("checkbox_config_sync_background_sync", false);
                    // Background sync follows the same password rule as the external switch:
                    // turning it on without a password writes it back to false and asks for one.
                    if (backgroundSyncEnabled && !SyncPolicy.hasBackupPassword(appContext3)) {
                        SharedPreferences.Editor editor2 = prefs2.edit();
                        editor2.putBoolean("checkbox_config_sync_background_sync", false);
                        editor2.apply();
                        Toast.makeText(fragment.getContext(), R.string.toast_config_sync_password_required, 1).show();
                        fragment.showPasswordDialog(R.string.title_config_sync_backup_password, R.string.message_config_sync_backup_password_external, R.string.config_sync_action_save_password, new PasswordPrompt(fragment, 0));
                        fragment.refreshSyncState();
                        return;
                    }
                    SharedPreferences.Editor editor3 = prefs2.edit();
                    // Background sync drives both other switches; for example, turning it off also
                    // writes false to auto snapshot and external snapshot.
                    editor3.putBoolean("checkbox_config_sync_auto_snapshot", backgroundSyncEnabled);
                    editor3.putBoolean("checkbox_config_sync_external_snapshot", backgroundSyncEnabled);
                    editor3.apply();
                    if (backgroundSyncEnabled) {
                        fragment.scheduleSnapshot(0L);
                        AtomicBoolean atomicBoolean4 = SyncScheduler.pending;
                        SyncScheduler.startSync(appContext3);
                    } else {
                        AtomicBoolean atomicBoolean5 = SyncScheduler.pending;
                        SyncScheduler.cancelSync(appContext3);
                    }
                    fragment.refreshSyncState();
                } else {
                    Set<String> watchedKeys = ConfigSync.watchedKeys;
                    // Config-sync keys only refresh the displayed settings and state, so
                    // bookkeeping writes schedule no snapshot here. Any other changed setting
                    // schedules a snapshot with 1500.
                    if (Intrinsics.areEqual(key, "config_sync_device_id") || Intrinsics.areEqual(key, "config_sync_pairing_state_updated_at") || Intrinsics.areEqual(key, "checkbox_config_sync_auto_snapshot") || Intrinsics.areEqual(key, "checkbox_config_sync_background_sync") || Intrinsics.areEqual(key, "checkbox_config_sync_external_snapshot") || Intrinsics.areEqual(key, "config_sync_import_external_snapshot") || Intrinsics.areEqual(key, "config_sync_select_directory") || Intrinsics.areEqual(key, "config_sync_external_tree_uri") || Intrinsics.areEqual(key, "config_sync_backup_password") || Intrinsics.areEqual(key, "config_sync_last_background_sync_applied") || Intrinsics.areEqual(key, "config_sync_last_background_sync_at") || Intrinsics.areEqual(key, "config_sync_last_background_sync_error") || Intrinsics.areEqual(key, "config_sync_last_background_sync_read_external") || Intrinsics.areEqual(key, "config_sync_last_background_sync_success") || Intrinsics.areEqual(key, "config_sync_last_background_sync_wrote_external") || Intrinsics.areEqual(key, "config_sync_last_external_content_hash") || Intrinsics.areEqual(key, "config_sync_last_external_sync_at") || Intrinsics.areEqual(key, "config_sync_last_external_sync_id") || Intrinsics.areEqual(key, "config_sync_last_local_snapshot_at") || Intrinsics.areEqual(key, "config_sync_snapshot_now") || Intrinsics.areEqual(key, "config_sync_status")) {
                        fragment.refreshSettings();
                        fragment.refreshSyncState();
                        fragment.updateSummaries();
                    } else {
                        fragment.scheduleSnapshot(1500L);
                    }
                }
            }
        }
    }

    public SettingsChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
