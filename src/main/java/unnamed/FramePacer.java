package unnamed;

/** Frames the renderer presented and skipped while pacing output to the display. */
public final class FramePacer {
    public int presentedFrames;
    public int skippedFrames;
}
