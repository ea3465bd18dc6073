package unnamed;

import java.util.Objects;

/** Everything the panel height depends on; equal parameters give an equal layout. */
public final class PanelLayoutParams {
    public final AdaptivePanelMode mode;
    public final int width;
    public final int height;
    public final InsetValues insets;
    public final int barHeight;
    public final boolean collapsed;
    public final int mediaWidth;
    public final int mediaHeight;
    public final int screenWidth;
    public final int screenHeight;
    public final float density;
    public final boolean overlay;
    public final boolean includeBar;
    public final int minPanelHeight;
    public final int flags;

    public PanelLayoutParams(AdaptivePanelMode mode, int width, int height, InsetValues insets, int barHeight, boolean collapsed,
            int mediaWidth, int mediaHeight, int screenWidth, int screenHeight, float density, boolean overlay,
            boolean includeBar, int minPanelHeight, int flags) {
        this.mode = mode;
        this.width = width;
        this.height = height;
        this.insets = insets;
        this.barHeight = barHeight;
        this.collapsed = collapsed;
        this.mediaWidth = mediaWidth;
        this.mediaHeight = mediaHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.density = density;
        this.overlay = overlay;
        this.includeBar = includeBar;
        this.minPanelHeight = minPanelHeight;
        this.flags = flags;
    }

    public final String key() {
        return mode + ":" + width + "x" + height + ":" + insets.left + "," + insets.top + "," + insets.right + ","
                + insets.bottom + ":" + barHeight + ":" + collapsed + ":" + mediaWidth + "x" + mediaHeight + ":"
                + screenWidth + "x" + screenHeight + ":" + density + ":" + overlay + ":" + includeBar + ":"
                + minPanelHeight + ":" + flags;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PanelLayoutParams && ((PanelLayoutParams) other).key().equals(key());
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(key());
    }
}
