/*
 * Continuation that stores the value it is resumed with, sets the sign bit of label, and re-enters
 * the display state's resume with itself as the continuation.
 */
package unnamed;

public final class ResumableContinuation extends ContinuationBase {
    public Object result;

    public final ExternalDisplayState function;
    public ExternalDisplayState owner;

    public int label;

    public ResumableContinuation(ExternalDisplayState externalDisplayState, ContinuationBase continuationBase) {
        super(continuationBase);
        this.function = externalDisplayState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.function.resume(null, null, this);
    }
}
