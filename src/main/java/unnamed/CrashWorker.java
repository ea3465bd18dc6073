package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Runs crash-report work on its executor; submit gives the task of one job. */
public final class CrashWorker {
    public final Executor executor;

    public CrashWorker(Executor executor) {
        this.executor = executor;
    }

    public PendingTask submit(Callable<?> job) {
        PendingTask task = new PendingTask();
        executor.execute(() -> {
            try {
                task.setResult(job.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
