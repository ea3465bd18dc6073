/*
 * An unchecked exception that reports the ioException field as its cause; the field starts null
 * and is set after construction.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIoException extends RuntimeException {
    public IOException ioException;

    @Override // java.lang.Throwable
    public final Throwable getCause() {
        return this.ioException;
    }

    public WrappedIoException(String message) {
        super(message);
    }
}
