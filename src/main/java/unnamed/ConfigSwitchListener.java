/*
 * A click handler whose which argument indexes the parallel configIds and configNames lists.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.limelight.cyberpalm.R;

import java.util.ArrayList;

/**
 * Applies the config picked in the selector dialog and remembers it as the current one.
 */
public final class ConfigSwitchListener implements DialogInterface.OnClickListener {
    public final ConfigSelector owner;
    public final ArrayList<Long> configIds;
    public final ArrayList<String> configNames;

    public ConfigSwitchListener(ConfigSelector outerClass, ArrayList<Long> ids, ArrayList<String> names) {
        this.owner = outerClass;
        this.configIds = ids;
        this.configNames = names;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConfigHolder dialogManager = this.owner.manager;
        // Negative values, such as dialog button codes, and indexes outside the lists are ignored.
        if (which < 0 || which >= this.configIds.size()) {
            return;
        }
        Long configId = this.configIds.get(which);
        String name = this.configNames.get(which);

        // apply() writes the preference asynchronously, before the config itself is applied below.
        PreferenceManager.getDefaultSharedPreferences(dialogManager.context).edit()
                .putLong("current_config_id", configId).apply();

        // Any exception from opening, committing or closing the session is swallowed, so
        // applyConfig and the toast still run.
        try {
            ConfigSession session = dialogManager.configStore.openSession();
            session.commit();
            session.close();
        } catch (Exception err) {
            // Failures here do not stop the switch.
        }

        dialogManager.applyConfig(configId);

        String switchedMessage = dialogManager.context.getString(R.string.toast_switched_to_config, name);
        dialogManager.showToast(switchedMessage);
    }
}
