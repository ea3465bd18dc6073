package unnamed;

/** A task of the stream that can be called off; it checks cancelled before each step. */
public class ActiveTask {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
