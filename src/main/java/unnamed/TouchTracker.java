package unnamed;

/** A tap in progress: pending from the first finger down until it turns out not to be a tap. */
public final class TouchTracker {
    public boolean pending;
    public long startTime;
    public float startX;
    public float startY;
}
