package unnamed;

import java.util.Collection;

/**
 * The stream's registration as a listener of its connection's request queue; closing it removes
 * the listener.
 */
public final class ConnectionTask implements AutoCloseable {
    public final RequestQueue queue;
    public final EventSink listener;

    public ConnectionTask(RequestQueue queue, EventSink listener) {
        this.queue = queue;
        this.listener = listener;
    }

    @Override
    public void close() {
        synchronized (queue.lock) {
            ((Collection) queue.listeners).remove(listener);
        }
    }
}
