package unnamed;

/**
 * The stream size fitted to the panel display: its width and height, the preferred size and
 * scale it replaced, and whether it applies (enabled and active are set together).
 */
public final class AdaptiveViewport {
    public final int width;
    public final int height;
    public final int originalWidth;
    public final int originalHeight;
    public final int scale;
    public final boolean enabled;
    public final boolean active;

    public AdaptiveViewport(int width, int height, int originalWidth, int originalHeight, int scale, boolean applied) {
        this.width = width;
        this.height = height;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        this.scale = scale;
        this.enabled = applied;
        this.active = applied;
    }
}
