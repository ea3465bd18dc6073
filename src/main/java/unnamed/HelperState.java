package unnamed;

/** What the input helper app last reported: whether its mouse mode is on. */
public final class HelperState {
    public volatile boolean mouseMode;
}
