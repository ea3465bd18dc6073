package unnamed;

/** Draws the stream scaled by a zoom factor (1 is no zoom). */
public final class StreamRenderer {
    public float zoomFactor = 1.0f;

    public void setZoomFactor(float factor) {
        zoomFactor = factor;
    }
}
