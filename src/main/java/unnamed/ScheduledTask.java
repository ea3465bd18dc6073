package unnamed;

/**
 * A task the connection runs after delay milliseconds. Tasks with the same key replace one
 * another; cancel is called for a task that will not run.
 */
public abstract class ScheduledTask {
    public final String name;
    public final long delay;

    protected ScheduledTask(String name, long delay) {
        this.name = name;
        this.delay = delay;
    }

    public void cancel() {
    }

    public abstract String getKey();

    public abstract void execute(ConfigHolder2 connection);
}
