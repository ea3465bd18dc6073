package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Holds the app's measurement event listeners (pairs of listener and proxy) and the service they register with. */
public final class MeasurementHost {
    public final String tag = "FA";
    public final List<Object> listeners = new ArrayList<>();
    public MeasurementApi service;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Runs a task later on the host's own thread. */
    public void enqueue(Runnable task) {
        worker.execute(task);
    }
}
