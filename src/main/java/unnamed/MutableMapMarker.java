package unnamed;

/**
 * Marks a map that may be changed in place.
 */
public interface MutableMapMarker {
}
