package unnamed;

/**
 * The window as the panel layout sees it: its size, the insets a bottom panel must keep clear of
 * (no top), all four insets, and the density.
 */
public final class ViewMetrics {
    public final int width;
    public final int height;
    public final InsetValues panelInsets;
    public final InsetValues insets;
    public final float density;

    public ViewMetrics(int width, int height, InsetValues panelInsets, InsetValues insets, float density) {
        this.width = width;
        this.height = height;
        this.panelInsets = panelInsets;
        this.insets = insets;
        this.density = density;
    }

    public final int contentWidth() {
        return Math.max(1, width - insets.left - insets.right);
    }

    public final int contentHeight() {
        return Math.max(1, height - insets.top - insets.bottom);
    }
}
