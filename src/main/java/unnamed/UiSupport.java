package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

/** Theme colours of the in-stream UI, and the viewport solver. */
public final class UiSupport {
    public static final int MIN_STREAM_SIDE = 320;
    public static final int MAX_STREAM_SIDE = 7680;

    private UiSupport() {
    }

    public static ThemeColors themeColors(Context context) {
        TypedArray values = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent, android.R.attr.textColorPrimary,
                android.R.attr.textColorSecondary, android.R.attr.colorBackground});
        try {
            int accent = values.getColor(0, 0xff1a73e8);
            int textPrimary = values.getColor(1, 0xffffffff);
            int textSecondary = values.getColor(2, 0xffbdc1c6);
            int background = values.getColor(3, 0xff202124);
            // Disabled text and lines are the primary text at 38 % and 24 % opacity; the surface is
            // the background lifted toward the text colour by 8 %.
            int textDisabled = textPrimary & 0xffffff | 0x61000000;
            int border = textPrimary & 0xffffff | 0x3d000000;
            int surface = blend(background, textPrimary, 0.08F);
            int onAccent = luminance(accent) > 0.5F ? 0xff000000 : 0xffffffff;
            return new ThemeColors(accent, onAccent, textPrimary, textSecondary, textDisabled, border, background, surface);
        } finally {
            values.recycle();
        }
    }

    private static float luminance(int color) {
        return (0.299F * ((color >> 16) & 0xff) + 0.587F * ((color >> 8) & 0xff) + 0.114F * (color & 0xff)) / 255.0F;
    }

    private static int blend(int from, int to, float amount) {
        int r = Math.round(((from >> 16) & 0xff) * (1 - amount) + ((to >> 16) & 0xff) * amount);
        int g = Math.round(((from >> 8) & 0xff) * (1 - amount) + ((to >> 8) & 0xff) * amount);
        int b = Math.round((from & 0xff) * (1 - amount) + (to & 0xff) * amount);
        return 0xff000000 | r << 16 | g << 8 | b;
    }

    public static ViewportResult solveViewport(ViewportRequest request) {
        return request.layoutRequest ? solveLayout(request) : solveAdaptive(request);
    }

    /**
     * The stream beside a panel: the window less its insets; a split panel takes the room the
     * video leaves below it, within the panel bounds; the video keeps the surface's aspect ratio.
     */
    private static ViewportResult solveLayout(ViewportRequest request) {
        InsetValues insets = request.insets;
        int width = Math.max(1, request.width - insets.left - insets.right);
        int height = Math.max(1, request.height - insets.top - insets.bottom);
        double aspect = request.surfaceWidth > 0 && request.surfaceHeight > 0
                ? (double) request.surfaceWidth / request.surfaceHeight : (double) width / height;
        int videoHeight = (int) Math.min(height, Math.round(width / aspect));
        if (request.mode == AdaptivePanelMode.SPLIT) {
            int panel = ClampKt.coerceIn(height - videoHeight, request.minPanel, request.maxPanel);
            videoHeight = Math.max(1, Math.min(videoHeight, height - panel));
        }
        int videoWidth = (int) Math.min(width, Math.round(videoHeight * aspect));
        return new ViewportResult(true, Math.max(1, videoWidth), Math.max(1, videoHeight), 100);
    }

    /**
     * The adaptive stream size is the panel display's size, rounded down to even sides. It does
     * not apply when the setting is off, no panel mode is chosen, the host shows a physical
     * display (its size is fixed), or the display size is out of range.
     */
    private static ViewportResult solveAdaptive(ViewportRequest request) {
        int width = request.targetWidth & ~1;
        int height = request.targetHeight & ~1;
        boolean valid = width >= MIN_STREAM_SIDE && height >= MIN_STREAM_SIDE / 2 && width <= MAX_STREAM_SIDE
                && height <= MAX_STREAM_SIDE;
        boolean applied = request.enabled && request.mode != null && request.source != ViewportInfo.PHYSICAL && valid;
        int scale = request.preferredScale > 0 ? request.preferredScale : 100;
        return applied ? new ViewportResult(true, width, height, scale)
                : new ViewportResult(false, request.width, request.height, scale);
    }
}
