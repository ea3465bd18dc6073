package unnamed;

import java.util.concurrent.Executor;

// Linked node pairing a task with the executor that runs it.
public final class TaskNode {
    public static final TaskNode EMPTY = new TaskNode(null, null);
    public final Runnable task;
    public final Executor executor;
    public TaskNode next;

    public TaskNode(final CallbackTask task, final TaskExecutor executor) {
        this.task = task;
        this.executor = executor;
    }
}
