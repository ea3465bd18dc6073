package unnamed;

/**
 * The stream's frame-generation state: mode, the configuration of the running capture, its
 * tracker, frame sizes and counters. Reset on every new capture and on release.
 */
public final class FramegenState {
    public Object mode;
    public FramegenConfig config;
    public DisplayTracker session;
    public int targetFps;
    public int inputWidth;
    public int inputHeight;
    public int outputWidth;
    public int outputHeight;
    public int generatedFrames;
    public int realFrames;
    public int droppedFrames;
    public int slowFrames;
    public int fallbackCount;
}
