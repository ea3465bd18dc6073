package unnamed;

import android.os.Handler;

/**
 * Kind 2 runs fetcher on the executor thread and posts the result to handler; the posted task
 * (kind 3) gives it to onDone there.
 */
public final class FetchTask implements Runnable {
    public final int kind;
    public FontFetcher fetcher;
    public FetchCallback onDone;
    public Handler handler;
    public TypefaceResult result;

    public FetchTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            FetchTask delivery = new FetchTask(3);
            delivery.onDone = onDone;
            delivery.result = fetcher.call();
            handler.post(delivery);
        } else {
            onDone.accept(result);
        }
    }
}
