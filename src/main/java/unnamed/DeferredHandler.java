package unnamed;

/** Told when a deferred provider becomes available. */
public interface DeferredHandler {
    void handle(b63 provider);
}
