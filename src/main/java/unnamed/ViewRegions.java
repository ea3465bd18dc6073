package unnamed;

/** Checks of normalized view regions. */
public abstract class ViewRegions {
    public static final RequestDefaults defaults = new RequestDefaults(0.01F, 0.001F);

    /** Finite, inside the frame (within the tolerance) and at least minSize on each side. */
    public static boolean isValid(EventRouter region) {
        if (region == null) {
            return false;
        }
        float x = region.x;
        float y = region.y;
        float w = region.width;
        float h = region.height;
        if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(w) || !Float.isFinite(h)) {
            return false;
        }
        float tolerance = defaults.tolerance;
        return x >= -tolerance && y >= -tolerance && w >= defaults.minSize && h >= defaults.minSize
                && x + w <= 1.0F + tolerance && y + h <= 1.0F + tolerance;
    }

    /** The whole frame. */
    public static EventRouter full() {
        return new EventRouter(0.0F, 0.0F, 1.0F, 1.0F);
    }
}
