package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The CyberBase requests of one stream connection, run one after another on executor. A newer
 * request supersedes older ones: only the latest submitted may start, and only the current one
 * may complete. Each completion moves the generation on and hands listeners a snapshot (ActionTask
 * kind 3, which drops it if the generation moved on again or the listener left).
 */
public final class RequestQueue {
    public final Object lock = new Object();
    public final ConnectionContext source;
    public final Executor executor;
    public final LinkedHashSet<EventSink> listeners = new LinkedHashSet<>();
    public boolean closed;
    public long generation;
    public long submitted;
    public RequestState current;
    public boolean ready;
    public List displays = Collections.emptyList();

    public RequestQueue(ConnectionContext source, Executor executor) {
        this.source = source;
        this.executor = executor;
    }

    /** A queue with its own worker; its owner sets source.factory to the connection it serves. */
    public RequestQueue() {
        this(new ConnectionContext(), Executors.newSingleThreadExecutor(new NamedThreadFactory(5)));
    }

    /** Queues a request: handler gets the opened ConnectionHandle and its return value completes it. */
    public final RequestState submit(EventSink handler) {
        RequestState request;
        synchronized (lock) {
            request = new RequestState(++submitted);
            if (current != null) {
                current.cancel();
            }
        }
        executor.execute(new ActionTask(request, this, handler, 4));
        return request;
    }

    /** Accepts the request if it is the latest submitted, not yet started, and the queue is open; the caller holds lock. */
    public final boolean tryStart(RequestState request) {
        if (closed || request.started || request.cancelled.get() || request.generation != submitted) {
            return false;
        }
        request.started = true;
        current = request;
        return true;
    }

    public final boolean isCurrent(RequestState request) {
        synchronized (lock) {
            return !closed && current == request && request.generation == submitted;
        }
    }

    /** Records the outcome of the current request and tells every listener. */
    public final void complete(RequestState request, Object result) {
        QueueSnapshot snapshot;
        ArrayList<EventSink> targets;
        synchronized (lock) {
            if (closed || current != request) {
                return;
            }
            current = null;
            ready = !(result instanceof ErrorResult);
            if (result instanceof List) {
                displays = (List) result;
            }
            generation++;
            snapshot = snapshot();
            targets = new ArrayList<>(listeners);
        }
        for (EventSink listener : targets) {
            try {
                executor.execute(new ActionTask(this, listener, snapshot, 3));
            } catch (RuntimeException ignored) {
                // A queue whose executor shut down has no one left to tell.
            }
        }
    }

    public final QueueSnapshot snapshot() {
        synchronized (lock) {
            return new QueueSnapshot(generation, ready, displays);
        }
    }

    /** No request starts or completes after this; the one in flight is cancelled. */
    public final void close() {
        synchronized (lock) {
            closed = true;
            if (current != null) {
                current.cancel();
            }
            listeners.clear();
        }
    }
}
