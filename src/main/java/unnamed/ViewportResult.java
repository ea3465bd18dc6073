package unnamed;

/** A solved viewport: whether it applies, and the stream width, height and scale it asks for. */
public final class ViewportResult {
    public final boolean applied;
    public final int width;
    public final int height;
    public final int scale;

    public ViewportResult(boolean applied, int width, int height, int scale) {
        this.applied = applied;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
