package unnamed;

/** The factor by which pointer moves on the zoomed stream are scaled. */
public final class PanZoomHandler {
    public float zoomFactor = 1.0F;

    public final void setZoomFactor(float factor) {
        zoomFactor = Math.abs(factor) <= Float.MAX_VALUE && factor > 0.0F ? factor : 1.0F;
    }
}
