package unnamed;

/**
 * The object arguments of a recorded change, by index.
 */
public interface Args {
    Object get(int index);
}
