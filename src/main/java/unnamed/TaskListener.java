package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs a step on its executor when a task completes and completes its own task with the outcome. The step is a
 * ValueHolder of a Callable (called), or a ContinuationStep (passes the previous result on).
 */
public final class TaskListener {
    public final Executor executor;
    public final Object step;
    public final TaskImpl task;
    public final int kind;

    public TaskListener(Executor executor, Object step, TaskImpl task, int kind) {
        this.executor = executor;
        this.step = step;
        this.task = task;
        this.kind = kind;
    }

    public void onComplete(PendingTask previous) {
        executor.execute(() -> {
            try {
                if (step instanceof ValueHolder && ((ValueHolder) step).value instanceof Callable) {
                    task.setResult(((Callable<?>) ((ValueHolder) step).value).call());
                } else if (previous.isSuccessful()) {
                    task.setResult(previous.getResult());
                } else {
                    task.setException(previous.getException());
                }
            } catch (Exception e) {
                task.setException(e);
            }
        });
    }
}
