package unnamed;

/**
 * The scope a layout measures in: layout ends the measure with a size and the block that places the
 * children.
 */
public interface LayoutScope extends DensityScope {
    default LayoutResult layout(int width, int height, MappingDefaults alignmentLines, CancelHandler placement) {
        return new LayoutResult(width, height, alignmentLines, placement);
    }
}
