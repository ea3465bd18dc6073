package unnamed;

public final class PanelLayoutMath {
    private PanelLayoutMath() {
    }

    /** A window lower than 480 dp gets a compact bar of 30 dp with 28 dp keys. */
    public static CompactBarSpec computeCompactBar(float density, int contentWidth, int contentHeight) {
        boolean enabled = contentHeight < 480.0F * density;
        return new CompactBarSpec(enabled, Math.max(1, UiUtils.roundToInt(30.0F * density)),
                Math.max(1, UiUtils.roundToInt(28.0F * density)));
    }

    /**
     * The panel takes the room the video leaves when it is fitted to the window width, at least
     * the minimum panel height, and never more than the window minus the bar. Collapsed, only the
     * bar remains. For the overlay the bar is part of the returned height; for the split panel
     * it is not.
     */
    public static PanelLayoutResult resolveLayout(PanelLayoutParams params) {
        InsetValues insets = params.insets;
        int available = Math.max(1, params.height - insets.top - insets.bottom);
        int contentWidth = Math.max(1, params.width - insets.left - insets.right);
        int mediaWidth = Math.max(1, params.mediaWidth);
        int mediaHeight = Math.max(1, params.mediaHeight);
        int videoHeight = (int) Math.min(available, (long) contentWidth * mediaHeight / mediaWidth);
        int bar = params.includeBar ? params.barHeight : 0;
        if (params.collapsed) {
            return new PanelLayoutResult(bar, available - bar);
        }
        int content = Math.max(params.minPanelHeight, available - videoHeight - bar);
        content = Math.max(1, Math.min(content, available - params.barHeight));
        int panelHeight = content + bar;
        return new PanelLayoutResult(panelHeight, available - panelHeight);
    }
}
