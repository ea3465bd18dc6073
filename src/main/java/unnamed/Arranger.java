package unnamed;

/**
 * Places children along one axis: given the total size and each child's size, arrange writes each
 * child's position.
 */
public interface Arranger {
    void arrange(DensityScope density, int totalSize, int[] sizes, ArrangeDirection direction, int[] outPositions);

    void arrangeInScope(int totalSize, LayoutScope scope, int[] sizes, int[] outPositions);
}
