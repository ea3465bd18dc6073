package unnamed;

/**
 * A continuation resumed through a dispatcher. While a reusable owner still holds it, a
 * cancellation is kept here for the owner to see instead of being applied at once.
 */
public final class DispatchedCall implements ContinuationRef {
    public final CoroutineDispatcher dispatcher;
    public final ContinuationBase continuation;
    public boolean claimed;
    public Throwable postponedCause;

    public DispatchedCall(CoroutineDispatcher dispatcher, ContinuationBase continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    public synchronized boolean postponeCancellation(Throwable cause) {
        if (!claimed) {
            return false;
        }
        postponedCause = cause;
        return true;
    }
}
