package unnamed;

public final class IntrinsicsKt {
    private IntrinsicsKt() {
    }

    /** The continuation to resume through; with no interceptor in play it is the continuation itself. */
    public static Continuation intercepted(CallerContinuation continuation) {
        return continuation;
    }
}
