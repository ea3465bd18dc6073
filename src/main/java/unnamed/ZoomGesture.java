package unnamed;

/** A pinch in progress: the scale it started from and the point between the fingers. */
public final class ZoomGesture {
    public final float startScale;
    public final float focusX;
    public final float focusY;

    public ZoomGesture(float startScale, float focusX, float focusY) {
        this.startScale = startScale;
        this.focusX = focusX;
        this.focusY = focusY;
    }
}
