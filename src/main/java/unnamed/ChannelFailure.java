package unnamed;

/**
 * The result of a send that did not happen.
 */
public class ChannelFailure {
    @Override
    public String toString() {
        return "Failed";
    }
}
