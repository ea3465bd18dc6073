/*
 * The cause is kept in its own field, not passed to Exception, so getCause is overridden to return
 * it.
 */
package unnamed;

// Exception carrying a single wrapped cause.
public final class WrappedException extends Exception {

    public final Exception cause;

    public WrappedException(String msg, Exception cause) {
        super(msg);
        this.cause = cause;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
