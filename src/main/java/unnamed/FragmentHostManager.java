package unnamed;

import android.util.Log;

/**
 * Fragment bookkeeping logs under the "FragmentManager" tag, at the levels the log allows.
 */
public final class FragmentHostManager {
    private FragmentHostManager() {
    }

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
