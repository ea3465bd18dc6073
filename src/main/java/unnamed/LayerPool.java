package unnamed;

/**
 * Hands out drawing layers and takes them back.
 */
public interface LayerPool {
    RenderLayer acquire();

    void release(RenderLayer layer);
}
