package unnamed;

/**
 * Keeps the layer's drawing in a hidden render node reached by reflection (API 23 to 28); making it
 * throws when the platform lacks it.
 */
public final class ReflectLayerStrategy implements LayerStrategy {
    public final RenderHost host;
    public final ReflectiveCache cache;
    public final Object node;

    public ReflectLayerStrategy(RenderHost host, ReflectiveFactory factory, ReflectiveCache cache) throws ReflectiveOperationException {
        this.host = host;
        this.cache = cache;
        this.node = factory.create(cache, "layer", host);
    }

    @Override
    public final void discard() {
        try {
            this.cache.get(this.node.getClass(), "discardDisplayList").invoke(this.node);
        } catch (ReflectiveOperationException e) {
            // nothing to free
        }
    }
}
