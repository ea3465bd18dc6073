package unnamed;

/** The centre of the visible part of the stream, as fractions of the view; the zoom follows it. */
public final class ViewportController {
    public float centerX = 0.5F;
    public float centerY = 0.5F;
    public ZoomController target;

    public final void centerOn(float x, float y) {
        centerX = ClampKt.clamp(x, 0.0F, 1.0F);
        centerY = ClampKt.clamp(y, 0.0F, 1.0F);
        ZoomController zoom = target;
        if (zoom != null) {
            ZoomController.panTo(zoom, centerX, centerY);
        }
    }
}
