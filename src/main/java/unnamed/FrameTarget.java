package unnamed;

import android.os.HandlerThread;
import android.view.Choreographer;

/**
 * A per-frame callback that may own the thread it runs on. Each doFrame records the vsync time
 * and hands it to the listener; ChoreographerTask posts and removes it, and quits the thread.
 */
public final class FrameTarget implements Choreographer.FrameCallback {
    public final HandlerThread handlerThread;
    public final EventSink listener;
    public volatile long lastFrameTimeNanos;

    public FrameTarget(HandlerThread handlerThread, EventSink listener) {
        this.handlerThread = handlerThread;
        this.listener = listener;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        lastFrameTimeNanos = frameTimeNanos;
        if (listener != null) {
            listener.invoke(frameTimeNanos);
        }
    }
}
