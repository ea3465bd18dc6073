package unnamed;

/** Frame-generation settings worked out from the preferences for one capture. */
public final class FramegenParams {
    public final String dllPath;
    public final int sourceFps;
    public final int targetFps;
    public final boolean streamModeEnabled;
    public final int streamMode;
    public final boolean streamModeActive;
    public final boolean adaptive;
    public final boolean adaptiveOnly;
    public final int internalWidth;
    public final int presentRealFirst;
    public final int slowThresholdMs;

    public FramegenParams(String dllPath, int sourceFps, int targetFps, boolean streamModeEnabled, int streamMode,
            boolean streamModeActive, boolean adaptive, boolean adaptiveOnly, int internalWidth, int presentRealFirst,
            int slowThresholdMs) {
        this.dllPath = dllPath;
        this.sourceFps = sourceFps;
        this.targetFps = targetFps;
        this.streamModeEnabled = streamModeEnabled;
        this.streamMode = streamMode;
        this.streamModeActive = streamModeActive;
        this.adaptive = adaptive;
        this.adaptiveOnly = adaptiveOnly;
        this.internalWidth = internalWidth;
        this.presentRealFirst = presentRealFirst;
        this.slowThresholdMs = slowThresholdMs;
    }
}
