/*
 * Stores the value it is resumed with and re-enters its function, passing itself along with its
 * state fields.
 */
package unnamed;

public final class ContinuationImpl extends ContinuationBase {

    public int state;

    public ContinuationFunction owner;

    public ContextHolder context;

    public ParentHolder parentContinuation;

    public Object result;

    public final ContinuationFunction function;

    public ContinuationImpl(ContinuationFunction object, ContinuationBase object2) {
        super(object2);

        this.function = object;
    }

    @Override
    public Object invokeSuspend(Object object) {
        this.result = object;
        // Setting the sign bit marks the state while keeping its low 31 bits, so the invoked
        // function can tell that this call came through invokeSuspend.
        this.state |= Integer.MIN_VALUE;
        return this.function.invoke(this);
    }
}
