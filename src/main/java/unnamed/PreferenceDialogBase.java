package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * Base of the settings screen's own preference dialogs (list, custom resolutions, seek bar): an
 * androidx preference dialog fragment bound to its preference by key.
 */
public abstract class PreferenceDialogBase extends PreferenceDialogFragmentCompat {
    /**
     * Binds dialog to preference: the key goes into the arguments, where the base looks the
     * preference up again in onCreate, and the settings fragment becomes its target.
     */
    public static PreferenceDialogBase forPreference(PreferenceDialogBase dialog, Preference preference, Fragment target) {
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, preference.getKey());
        dialog.setArguments(args);
        dialog.setTargetFragment(target, 0);
        return dialog;
    }

    /** Hook the subclasses run after the base's onCreate; the base needs no further set-up. */
    public void initialize() {
    }
}
