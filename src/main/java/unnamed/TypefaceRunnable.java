package unnamed;

import android.graphics.Typeface;

/**
 * Gives a fetched typeface to a font request callback on the thread it is posted to (kind 5).
 */
public final class TypefaceRunnable implements Runnable {
    public final FontRequestCallback callback;
    public final int kind;
    public final Typeface typeface;

    public TypefaceRunnable(FontRequestCallback callback, int kind, Typeface typeface) {
        this.callback = callback;
        this.kind = kind;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}
