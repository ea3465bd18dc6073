package unnamed;

/** Frame rates of the running stream, as the performance overlay shows them. */
public final class FrameStats {
    public float renderedFps;
    public float framegenFps;
}
