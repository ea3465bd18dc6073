package unnamed;

/**
 * A corner size: turns a shape of the given packed size into a corner radius in pixels.
 */
public interface pc0 {
    float a(long shapeSize, Density density);
}
