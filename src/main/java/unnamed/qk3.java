package unnamed;

/**
 * A coroutine run in its caller's scope; once finished it resumes the caller's continuation j.
 */
public abstract class qk3 {
    public final Continuation i;
    public final CallerContinuation j;

    public qk3(Continuation callerContext, CallerContinuation continuation) {
        this.i = callerContext;
        this.j = continuation;
    }

    /** Runs after the coroutine completed with state, possibly on another thread. */
    public abstract void A(Object state);

    /** Runs when the coroutine's body returned state on the thread that resumed it. */
    public abstract void C(Object state);
}
