package unnamed;

import java.io.IOException;

/** The CyberBase launcher refused or did not acknowledge a request. */
public final class LauncherException extends IOException {
    public LauncherException(String message, Throwable cause) {
        super(message, cause);
    }
}
