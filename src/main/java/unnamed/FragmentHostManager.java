package unnamed;

import android.util.Log;

/**
 * A fragment manager: its store of added and active fragments (the fragment-store variant of
 * EasyTierConfigManager). Fragment bookkeeping logs under the "FragmentManager" tag, at the levels
 * the log allows.
 */
public final class FragmentHostManager {
    public final EasyTierConfigManager store = new EasyTierConfigManager(6);

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
