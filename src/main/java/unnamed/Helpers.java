package unnamed;

import android.app.Activity;

/** Small checks on activities. */
public final class Helpers {
    private Helpers() {
    }

    /** True for an activity that is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
