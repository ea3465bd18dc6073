package unnamed;

/**
 * A state whose current value read gives.
 */
public interface StateSource {
    Object read();
}
