package unnamed;

/** A decoded frame taken for capture instead of display: its time, size and decoder. */
public final class CapturedFrame {
    public final long presentationTimeUs;
    public final int width;
    public final int height;
    public final long codecGeneration;

    public CapturedFrame(long presentationTimeUs, int width, int height, long codecGeneration) {
        this.presentationTimeUs = presentationTimeUs;
        this.width = width;
        this.height = height;
        this.codecGeneration = codecGeneration;
    }
}
