/*
 * Renderer wrapper that flips a flag on each render call, so successive calls alternate between
 * wrapping the input in a WrappedInput and passing it through unchanged.
 */
package unnamed;

public final class AlternatingWrapper extends DelegatingRenderer {
    public boolean alternate;

    public AlternatingWrapper(RendererSource source) {
        super(source);
    }

    @Override
    public final RendererState render(RenderInput input) {
        // Both branches report state 15; the only difference is whether the input is wrapped. The
        // flag is reset before returning, so the next call takes the other branch.
        if (this.alternate) {
            this.alternate = false;
            return new RendererState(15, new EasyTierConfigManager(new WrappedInput(input)));
        }
        this.alternate = true;
        return new RendererState(15, new EasyTierConfigManager(input));
    }
}
