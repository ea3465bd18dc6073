package unnamed;

/** An HTTP call waiting in or running on the dispatcher; cancel stops it. */
public class PendingCall {
    public volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }
}
