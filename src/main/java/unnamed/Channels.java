package unnamed;

public final class Channels {
    private Channels() {
    }

    /**
     * A channel holding up to capacity elements. defaults and onUndelivered come from the call form:
     * overflow makes the send fail, and an undelivered element is dropped.
     */
    public static MessageChannel create(int capacity, int defaults, Object onUndelivered) {
        return new MessageChannel(capacity);
    }
}
