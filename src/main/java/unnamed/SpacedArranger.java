package unnamed;

/**
 * An arrangement that keeps a gap between its children.
 */
public interface SpacedArranger {
    float getSpacing();
}
