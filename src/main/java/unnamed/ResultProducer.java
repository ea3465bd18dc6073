package unnamed;

/**
 * Work run off the main thread; its result goes to a ResultCallback on the main thread.
 */
public interface ResultProducer {
    Object produce();
}
