package unnamed;

/** Limits of view-region requests: the smallest side, and how far past the frame edge rounding may go. */
public final class RequestDefaults {
    public final float minSize;
    public final float tolerance;

    public RequestDefaults(float minSize, float tolerance) {
        this.minSize = minSize;
        this.tolerance = tolerance;
    }
}
