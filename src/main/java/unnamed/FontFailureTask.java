package unnamed;

/**
 * Tells a font request callback, on the thread it is posted to, that its request failed with
 * reason.
 */
public final class FontFailureTask implements Runnable {
    public final FontRequestCallback callback;
    public final int reason;

    public FontFailureTask(FontRequestCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}
