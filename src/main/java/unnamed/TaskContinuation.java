package unnamed;

/** Runs when a task completes, with that task. */
public interface TaskContinuation {
    Object then(PendingTask task);
}
