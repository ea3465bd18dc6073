package unnamed;

import java.io.IOException;

/** A host request that failed for a reason worth no error dialog: try again later. */
public class RetryableException extends IOException {
    public RetryableException(String message, Throwable cause) {
        super(message, cause);
    }
}
