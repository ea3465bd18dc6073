package unnamed;

/** Takes key and wheel input for the stream from the dual-input bridge. */
public interface InputSink {
    /** A host virtual key for the game; true when it was sent. */
    boolean sendGameInput(boolean pressed, short keyCode);

    /** A key for the stream's input relay. */
    void notifyInput(boolean pressed, short keyCode);

    void sendScroll(int amount);

    /** Whether the sink counts as active (TypedHolder's answers false). */
    boolean isActive();
}
