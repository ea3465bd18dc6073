package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;

/**
 * What a submitted backup password does, picked by kind. 0: store it as the config sync backup
 * password, which external snapshots and background sync need (ActionClickListener 5 has refused
 * a blank one already).
 */
public final class PasswordPrompt implements CancelHandler {
    public final StreamSettings.SettingsFragment fragment;
    public final int kind;

    public PasswordPrompt(StreamSettings.SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object convert(Object value) {
        String password = (String) value;
        Context context = fragment.getContext();
        if (context == null) {
            return Success.INSTANCE;
        }
        SyncPolicy.prefs(context).edit().putString("config_sync_backup_password", password).apply();
        Toast.makeText(context, R.string.toast_config_sync_password_saved, Toast.LENGTH_SHORT).show();
        fragment.refreshSyncState();
        fragment.updateSummaries();
        return Success.INSTANCE;
    }
}
