package unnamed;

/** Checks of where a call is made. */
public final class CallChecks {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
