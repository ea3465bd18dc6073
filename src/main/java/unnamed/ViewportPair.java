package unnamed;

/** The configured stream size and the size of the video actually shown. */
public final class ViewportPair {
    public final PixelSize screen;
    public final PixelSize media;

    public ViewportPair(PixelSize screen, PixelSize media) {
        this.screen = screen;
        this.media = media;
    }
}
