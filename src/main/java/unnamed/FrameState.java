package unnamed;

/** First-frame state of a renderer's surface: a frame is queued (pending) or has been shown (rendered). */
public final class FrameState {
    public boolean pending;
    public boolean rendered;
}
