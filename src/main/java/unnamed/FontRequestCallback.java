package unnamed;

import android.graphics.Typeface;

/**
 * Adapts a provider font request to the resource loader's FontCallback in target.
 */
public final class FontRequestCallback {
    public FontCallback target;

    public void onTypefaceRetrieved(Typeface typeface) {
        if (target != null) {
            target.notifySuccess(typeface);
        }
    }

    public void onTypefaceRequestFailed(int reason) {
        if (target != null) {
            target.notifyFailure(reason);
        }
    }
}
