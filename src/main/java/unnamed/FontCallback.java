package unnamed;

import android.graphics.Typeface;

/**
 * Hears whether a font resource loaded: subclasses override notifySuccess and notifyFailure.
 */
public class FontCallback {
    public void notifySuccess(Typeface typeface) {
    }

    public void notifyFailure(int reason) {
    }
}
