package unnamed;

/** Task helpers. */
public final class TaskUtil {
    public static TaskImpl forResult(Object result) {
        TaskImpl task = new TaskImpl();
        task.setResult(result);
        return task;
    }
}
