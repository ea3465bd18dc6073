package unnamed;

import java.io.IOException;

public final class Errors {
    private Errors() {
    }

    /** A parse error: the message followed by the offending class. */
    public static void report(String message, Class<?> type) throws IOException {
        throw new IOException(message + type);
    }
}
