package unnamed;

/**
 * Returned by a suspending call that will resume its caller later instead of returning a value now.
 */
public final class CoroutineMarker {
    public static final Object COROUTINE_SUSPENDED = new CoroutineMarker();

    private CoroutineMarker() {
    }

    @Override
    public String toString() {
        return "COROUTINE_SUSPENDED";
    }
}
