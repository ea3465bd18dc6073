package unnamed;

public final class TaskScopes {
    private TaskScopes() {
    }

    public static TaskScope create() {
        return new TaskScope();
    }
}
