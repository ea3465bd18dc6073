package unnamed;

/** A decoder output buffer held for later release: its index, decoder and render target. */
public final class OutputBuffer {
    public final int index;
    public final long codecGeneration;
    public final RenderTarget target;

    public OutputBuffer(int index, long codecGeneration, RenderTarget target) {
        this.index = index;
        this.codecGeneration = codecGeneration;
        this.target = target;
    }
}
