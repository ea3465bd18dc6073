package unnamed;

/** Colours of the display mosaic: cell fill, outline, title, detail line, active mark, video outline. */
public final class ColorScheme {
    public final int fillColor;
    public final int strokeColor;
    public final int labelColor;
    public final int detailColor;
    public final int activeColor;
    public final int videoColor;

    public ColorScheme(int fillColor, int strokeColor, int labelColor, int detailColor, int activeColor, int videoColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.labelColor = labelColor;
        this.detailColor = detailColor;
        this.activeColor = activeColor;
        this.videoColor = videoColor;
    }
}
