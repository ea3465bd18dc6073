package unnamed;

/** The solved panel layout: the panel height and the height left above it for the video. */
public final class PanelLayoutResult {
    public final int panelHeight;
    public final int videoHeight;

    public PanelLayoutResult(int panelHeight, int videoHeight) {
        this.panelHeight = panelHeight;
        this.videoHeight = videoHeight;
    }
}
