package unnamed;

public final class CompletionStateKt {
    private CompletionStateKt() {
    }

    /** The result a completed coroutine state resumes its caller with. */
    public static Object recoverResult(Object state) {
        return state;
    }
}
