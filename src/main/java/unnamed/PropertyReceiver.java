package unnamed;

/**
 * Takes semantics properties of a node, each under its key.
 */
public interface PropertyReceiver {
    void set(PropertyRef key, Object value);
}
