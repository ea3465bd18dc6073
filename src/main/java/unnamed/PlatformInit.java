package unnamed;

import android.os.Build;

/** Device facts the stream's input handling asks about, read once. */
public final class PlatformInit {
    public static boolean initialized;
    public static boolean samsung;
    public static boolean oppoFamily;

    private PlatformInit() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        samsung = maker.equals("samsung");
        oppoFamily = maker.equals("oppo") || maker.equals("oneplus") || maker.equals("realme");
        initialized = true;
    }
}
