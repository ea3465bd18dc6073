package unnamed;

/** An unchecked exception with a message. */
public final class MessageException extends RuntimeException {
    public MessageException(String message) {
        super(message);
    }
}
