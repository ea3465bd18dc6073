package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** A queue of delayed tasks on its scheduler; cancelAll drops the pending ones. */
public final class CleanupQueue {
    public final ScheduledExecutorService executor;
    private final List<ScheduledFuture<?>> pending = new ArrayList<>();

    public CleanupQueue(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public synchronized void schedule(Runnable task, long delayNanos) {
        pending.removeIf(ScheduledFuture::isDone);
        pending.add(executor.schedule(task, delayNanos, TimeUnit.NANOSECONDS));
    }

    public synchronized void cancelAll() {
        for (ScheduledFuture<?> future : pending) {
            future.cancel(false);
        }
        pending.clear();
    }
}
