package unnamed;

import java.io.IOException;

/**
 * The host answered, but with a status other than 200: either the HTTP status or the status_code of
 * its XML reply, kept in errorCode (e.g. 599 when the running app belongs to another client).
 */
public final class HostUnreachableException extends IOException {
    public final int errorCode;

    public HostUnreachableException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
