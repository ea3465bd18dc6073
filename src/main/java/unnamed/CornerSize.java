package unnamed;

/**
 * A corner size: turns a shape of the given packed size into a corner radius in pixels.
 */
public interface CornerSize {
    float toPx(long shapeSize, Density density);
}
