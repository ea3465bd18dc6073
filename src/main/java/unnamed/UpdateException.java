/*
 * A checked exception that carries a numeric code and a retryable flag along with its message.
 * getMessage returns the stored message.
 */
package unnamed;

public final class UpdateException
        extends Exception {
    public final int code;
    public final String message;
    public final boolean retryable;

    public UpdateException(String message, boolean retryable, int code) {
        super(message);
        this.code = code;
        this.message = message;
        this.retryable = retryable;
    }

    /**
     * The single-argument form is never retryable and uses code 0.
     */
    public UpdateException(String message) {
        this(message, false, 0);
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
