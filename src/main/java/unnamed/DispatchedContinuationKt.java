package unnamed;

public final class DispatchedContinuationKt {
    private DispatchedContinuationKt() {
    }

    /** Resumes the continuation with the result. */
    public static void resumeCancellableWith(Continuation continuation, Object result) {
        continuation.resumeWith(result);
    }
}
