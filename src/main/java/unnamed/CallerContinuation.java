package unnamed;

/**
 * The continuation a scoped coroutine resumes when it is done.
 */
public interface CallerContinuation extends Continuation {
}
