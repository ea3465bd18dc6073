package unnamed;

/**
 * How a layer keeps its drawing: discard frees it.
 */
public interface LayerStrategy {
    void discard();
}
