package unnamed;

import java.io.IOException;

/**
 * Throws the exception each name says.
 */
public final class Errors {
    private Errors() {
    }

    public static void illegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void unexpectedBranch() {
        throw new IllegalStateException("unexpected branch");
    }

    /** A parse error: the message followed by the offending class. */
    public static void report(String message, Class<?> type) throws IOException {
        throw new IOException(message + type);
    }
}
