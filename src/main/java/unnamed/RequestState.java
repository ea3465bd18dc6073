package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** One CyberBase request of a RequestQueue: its place in the queue, its cancel flag and the connection it runs on. */
public final class RequestState {
    public final long generation;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final AtomicReference<ConnectionHandle> handle = new AtomicReference<>();
    public boolean started;

    public RequestState(long generation) {
        this.generation = generation;
    }

    /** Marks the request cancelled and aborts its connection if one is open. */
    public final void cancel() {
        cancelled.set(true);
        ConnectionHandle current = handle.get();
        if (current != null) {
            current.host.abort();
        }
    }
}
