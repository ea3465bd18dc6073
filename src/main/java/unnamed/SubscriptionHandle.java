package unnamed;

/** The polling thread of one known host; cancel() stops it. */
public final class SubscriptionHandle {
    public final Thread thread;

    public SubscriptionHandle(Thread thread) {
        this.thread = thread;
    }

    public void cancel() {
        thread.interrupt();
    }
}
