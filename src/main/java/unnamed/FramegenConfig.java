package unnamed;

/** The frame-generation configuration a capture runs with. */
public final class FramegenConfig {
    public final int sourceFps;
    public final int targetFps;
    public final boolean adaptive;
    public final boolean adaptiveOnly;
    public final int internalWidth;
    public final int presentRealFirst;
    public final int slowThresholdMs;

    public FramegenConfig(int sourceFps, int targetFps, boolean adaptive, boolean adaptiveOnly, int internalWidth,
            int presentRealFirst, int slowThresholdMs) {
        this.sourceFps = sourceFps;
        this.targetFps = targetFps;
        this.adaptive = adaptive;
        this.adaptiveOnly = adaptiveOnly;
        this.internalWidth = internalWidth;
        this.presentRealFirst = presentRealFirst;
        this.slowThresholdMs = slowThresholdMs;
    }
}
