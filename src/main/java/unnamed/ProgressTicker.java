package unnamed;

import android.os.SystemClock;

import okhttp3.Call;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Kind 1: the download's stall watchdog, run every 500 ms by ApkUpdater.scheduler while a transfer
 * is open. When no byte has arrived for the client's read limit (lastActionTime is set when the call
 * starts and refreshed on every nonempty chunk), the call is cancelled, so the blocked transfer
 * fails and the next mirror is tried.
 */
public final class ProgressTicker implements Runnable {
    public final AtomicBoolean finished;
    public final AtomicLong lastActionTime;
    public final Call call;
    public final int kind;

    public ProgressTicker(AtomicBoolean finished, AtomicLong lastActionTime, Call call, int kind) {
        this.finished = finished;
        this.lastActionTime = lastActionTime;
        this.call = call;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
            default:
                if (finished.get() || call.isCanceled()) {
                    return;
                }
                if (SystemClock.uptimeMillis() - lastActionTime.get() >= ApkUpdater.httpClient.readTimeoutMillis()) {
                    call.cancel();
                }
        }
    }
}
