package unnamed;

/**
 * A suspending block of the given arity; create makes a fresh frame of it bound to a caller.
 */
public abstract class SuspendLambda extends ContinuationBase {
    public final int arity;

    public SuspendLambda(int arity, ContinuationBase completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract ContinuationBase create(ContinuationBase completion, Object value);
}
