package unnamed;

import android.content.Context;

/** Names of the app's preference files. */
public final class PreferenceKeys {
    private PreferenceKeys() {
    }

    /** The default preferences file, which the settings screen writes. */
    public static String getPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
