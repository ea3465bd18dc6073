package unnamed;

/**
 * A coroutine run in its caller's scope; once finished it resumes the caller's continuation uCont.
 */
public abstract class ScopeCoroutine {
    public final Continuation callerContext;
    public final CallerContinuation uCont;

    public ScopeCoroutine(Continuation callerContext, CallerContinuation continuation) {
        this.callerContext = callerContext;
        this.uCont = continuation;
    }

    /** Runs after the coroutine completed with state, possibly on another thread. */
    public abstract void afterCompletion(Object state);

    /** Runs when the coroutine's body returned state on the thread that resumed it. */
    public abstract void afterResume(Object state);
}
