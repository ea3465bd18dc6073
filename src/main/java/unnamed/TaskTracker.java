package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one at a time, in order, on another executor: each runs as DispatchRunnable 1, which tells
 * the tracker when it finished so the next one starts.
 */
public final class TaskTracker implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public TaskTracker(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new DispatchRunnable(this, 1, task));
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void onTaskFinished() {
        scheduleNext();
    }

    private void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
