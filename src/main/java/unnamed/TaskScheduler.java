package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Runs the HTTP client's background tasks on daemon threads; newQueue makes a queue of them. */
public final class TaskScheduler {
    public static final TaskScheduler INSTANCE = new TaskScheduler();
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, TimeUtils.LIBRARY_NAME + " TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public CleanupQueue newQueue() {
        return new CleanupQueue(executor);
    }
}
