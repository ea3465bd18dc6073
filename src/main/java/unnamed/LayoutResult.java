package unnamed;

/**
 * The outcome of measuring a layout: its size, alignment lines and the block that places its children.
 */
public final class LayoutResult {
    public final int width;
    public final int height;
    public final MappingDefaults alignmentLines;
    public final CancelHandler placement;

    public LayoutResult(int width, int height, MappingDefaults alignmentLines, CancelHandler placement) {
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
        this.placement = placement;
    }
}
