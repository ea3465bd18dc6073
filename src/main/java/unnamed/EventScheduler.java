package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/** Schedules transport events: finds the backend of each, then keeps the event (on queue) for a later upload. */
public final class EventScheduler {
    public static final Logger logger = Logger.getLogger(EventScheduler.class.getName());
    public final BackendRegistry backends;
    public final Executor queue;
    public final List<Object[]> stored = new ArrayList<>();

    public EventScheduler(BackendRegistry backends, Executor queue) {
        this.backends = backends;
        this.queue = queue;
    }
}
