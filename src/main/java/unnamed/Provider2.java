package unnamed;

/** Supplies a value. */
public interface Provider2 {
    Object get();
}
