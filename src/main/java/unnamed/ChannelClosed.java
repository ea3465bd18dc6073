package unnamed;

/**
 * The result of a send to a closed channel; cause is null when it was closed normally.
 */
public final class ChannelClosed extends ChannelFailure {
    public final Throwable cause;

    public ChannelClosed(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Closed(" + cause + ")";
    }
}
