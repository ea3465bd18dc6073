package unnamed;

/**
 * A question to the viewport solver, in one of two forms: the layout of the stream beside a panel
 * in the current window (window size, insets, density, surface size, panel height bounds), or
 * the adaptive stream size for a panel display (the setting, the launch hand-off, the preferred
 * size and scale, the display size, and flags: 256 resume, 512 an explicit apply).
 */
public final class ViewportRequest {
    public final boolean layoutRequest;
    public final boolean enabled;
    public final AdaptivePanelMode mode;
    public final ViewportInfo source;
    public final int width;
    public final int height;
    public final InsetValues insets;
    public final float density;
    public final int surfaceWidth;
    public final int surfaceHeight;
    public final int minPanel;
    public final int maxPanel;
    public final int preferredScale;
    public final int targetWidth;
    public final int targetHeight;
    public final int flags;

    public ViewportRequest(AdaptivePanelMode mode, int width, int height, InsetValues insets, float density,
            int surfaceWidth, int surfaceHeight, int minPanel, int maxPanel) {
        this.layoutRequest = true;
        this.enabled = true;
        this.mode = mode;
        this.source = ViewportInfo.UNKNOWN;
        this.width = width;
        this.height = height;
        this.insets = insets;
        this.density = density;
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.minPanel = minPanel;
        this.maxPanel = maxPanel;
        this.preferredScale = 100;
        this.targetWidth = width;
        this.targetHeight = height;
        this.flags = 0;
    }

    public ViewportRequest(boolean enabled, AdaptivePanelMode mode, ViewportInfo source, int preferredWidth, int preferredHeight,
            int preferredScale, int targetWidth, int targetHeight, int flags) {
        this.layoutRequest = false;
        this.enabled = enabled;
        this.mode = mode;
        this.source = source;
        this.width = preferredWidth;
        this.height = preferredHeight;
        this.insets = new InsetValues(0, 0, 0, 0);
        this.density = 1.0F;
        this.surfaceWidth = preferredWidth;
        this.surfaceHeight = preferredHeight;
        this.minPanel = 0;
        this.maxPanel = 0;
        this.preferredScale = preferredScale;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.flags = flags;
    }
}
