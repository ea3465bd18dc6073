package unnamed;

/** Failures of the dispatcher's call bookkeeping. */
public final class CallErrors {
    public static void raise() {
        throw new IllegalStateException("Check failed.");
    }
}
