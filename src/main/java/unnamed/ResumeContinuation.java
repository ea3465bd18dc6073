/*
 * Continuation that stores the resumed result, sets the resumption bit on its label, and re-enters
 * typeId.resumeWithTimeout with a zero timeout, passing itself.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {
    public Object result;
    public int    label;
    public final TimeoutResumer typeId;

    public ResumeContinuation(final TimeoutResumer typeId, final ContinuationBase continuation) {
        super(continuation);
        this.typeId = typeId;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.typeId.resumeWithTimeout(0L, this);
    }
}
