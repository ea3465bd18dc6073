package unnamed;

/** Told when a deferred provider becomes available. */
public interface DeferredHandler {
    void handle(Provider provider);
}
