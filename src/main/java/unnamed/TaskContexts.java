package unnamed;

public final class TaskContexts {
    /** Tasks of the shared I/O pool, which may block. */
    public static final TaskContext SHARED = new TaskContext(true);

    private TaskContexts() {
    }
}
