package unnamed;

import android.graphics.Typeface;

/**
 * Gives a loaded typeface to a FontCallback on the thread it is posted to (kind 4).
 */
public final class CallbackRunnable implements Runnable {
    public final FontCallback callback;
    public final int kind;
    public final Typeface typeface;

    public CallbackRunnable(FontCallback callback, int kind, Typeface typeface) {
        this.callback = callback;
        this.kind = kind;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.notifySuccess(typeface);
    }
}
