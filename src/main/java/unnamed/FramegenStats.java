package unnamed;

/** Frame counters of the frame-generation library: decoded frames in, and frames it generated, repeated or extrapolated. */
public final class FramegenStats {
    public final long sourceFrames;
    public final long generatedFrames;
    public final long repeatedFrames;
    public final long extrapolatedFrames;

    public FramegenStats(long sourceFrames, long generatedFrames, long repeatedFrames, long extrapolatedFrames) {
        this.sourceFrames = sourceFrames;
        this.generatedFrames = generatedFrames;
        this.repeatedFrames = repeatedFrames;
        this.extrapolatedFrames = extrapolatedFrames;
    }
}
