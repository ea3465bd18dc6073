package unnamed;

/**
 * Whether a task may block its thread.
 */
public final class TaskContext {
    public final boolean blocking;

    public TaskContext(boolean blocking) {
        this.blocking = blocking;
    }
}
