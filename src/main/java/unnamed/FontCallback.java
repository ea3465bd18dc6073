package unnamed;

import android.graphics.Typeface;

/**
 * Hears whether a font resource loaded: subclasses override notifySuccess and notifyFailure. Also
 * holds the clamp helper.
 */
public class FontCallback {
    public void notifySuccess(Typeface typeface) {
    }

    public void notifyFailure(int reason) {
    }

    /** value limited to min..max. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
