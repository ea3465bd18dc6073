package unnamed;

/**
 * One sample of the stream statistics, as the renderer hands it to the overlay. rttInfo holds
 * the round-trip time in its upper 32 bits and its variance in the lower ones.
 */
public final class PerformanceInfo {
    public String decoder;
    public int width;
    public int height;
    public float fps;
    public float receivedFps;
    public float renderedFps;
    public float fgFps;
    public float frameLoss;
    public long rttInfo;
    public float hostLatency;
    public float decodeTime;
    public float renderLatency;
    public float lowFps;
    public String bandwidthText;
}
