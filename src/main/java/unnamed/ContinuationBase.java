package unnamed;

/**
 * One suspended frame. Resuming it runs invokeSuspend; unless that suspends again, the outcome is
 * handed to the calling frame (completion), and so on up the chain.
 */
public abstract class ContinuationBase {
    public final ContinuationBase completion;

    public ContinuationBase(ContinuationBase completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    public final void resumeWith(Object result) {
        ContinuationBase frame = this;
        while (frame != null) {
            result = frame.invokeSuspend(result);
            if (result == CoroutineMarker.COROUTINE_SUSPENDED) {
                return;
            }
            frame = frame.completion;
        }
    }
}
