package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Shows and hides the panel hint on a timer and tells its listener each new state. */
public final class HintController {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public HintState state = new HintState(false, false);
    public Runnable pendingTask;
    public long lastTickMs = -1L;
    public boolean disposed;
    public EventSink listener;

    public final void cancelPending() {
        Runnable task = pendingTask;
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public final void publishState() {
        EventSink sink = listener;
        if (sink != null) {
            sink.invoke(state);
        }
    }
}
