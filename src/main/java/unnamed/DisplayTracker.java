package unnamed;

/** One frame-generation capture as set up: the renderer feeding it, the capture and the request generation. */
public final class DisplayTracker {
    public final ConnectionSession renderer;
    public final FramegenCapture capture;
    public final long generation;

    public DisplayTracker(ConnectionSession renderer, FramegenCapture capture, long generation) {
        this.renderer = renderer;
        this.capture = capture;
        this.generation = generation;
    }
}
