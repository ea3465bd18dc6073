package unnamed;

/**
 * A suspended request waiting to be resumed; it keeps the context it was made in.
 */
public class RequestContinuation {
    public final CoroutineContext context;

    public RequestContinuation(CoroutineContext context) {
        this.context = context;
    }
}
