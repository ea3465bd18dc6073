package unnamed;

/**
 * Gives the current bounds of a node, or null when it has none yet.
 */
public interface BoundsSource {
    Bounds currentBounds();
}
