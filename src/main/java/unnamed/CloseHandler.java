package unnamed;

/**
 * Told when an actor's scope ends, with the cause or null.
 */
public interface CloseHandler {
    void onClose(Throwable cause);
}
