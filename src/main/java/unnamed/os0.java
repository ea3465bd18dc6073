package unnamed;

/** Told when a deferred provider becomes available. */
public interface os0 {
    void b(b63 provider);
}
