package unnamed;

/**
 * Receives, on the main thread, the result of a ResultProducer.
 */
public interface ResultCallback {
    void onResult(Object result);
}
