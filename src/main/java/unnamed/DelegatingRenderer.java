package unnamed;

/** Renders luminance input to a binary image for its source (the reader) to decode. */
public abstract class DelegatingRenderer {
    public final RendererSource source;

    protected DelegatingRenderer(RendererSource source) {
        this.source = source;
    }

    public abstract Object render(RenderInput input);
}
