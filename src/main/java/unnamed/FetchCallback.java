package unnamed;

import java.util.ArrayList;

/**
 * Receives a fetch result. Kind 0 hands it to one request's RendererState; kind 1 ends the fetch
 * for key: every request queued for it gets the result, and the queue is dropped.
 */
public final class FetchCallback {
    public final int kind;
    public final Object target;

    public FetchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void accept(TypefaceResult result) {
        if (kind == 0) {
            ((RendererState) target).deliverResult(result);
            return;
        }
        ArrayList<FetchCallback> waiting;
        synchronized (FontLoader.lock) {
            waiting = FontLoader.pending.remove((String) target);
        }
        if (waiting != null) {
            for (FetchCallback callback : waiting) {
                callback.accept(result);
            }
        }
    }
}
