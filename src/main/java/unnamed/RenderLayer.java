package unnamed;

/**
 * A drawing layer backed by a strategy; dispose frees what the strategy holds.
 */
public final class RenderLayer {
    public final LayerStrategy strategy;
    public boolean released;

    public RenderLayer(LayerStrategy strategy) {
        this.strategy = strategy;
    }

    public final void dispose() {
        this.strategy.discard();
    }
}
