package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs blocks on the main (UI) thread.
 */
public final class MainContext extends CoroutineDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void dispatch(DispatchContext context, Runnable block) {
        handler.post(block);
    }

    @Override
    public String toString() {
        return "Dispatchers.Main";
    }
}
