package unnamed;

/**
 * Base of a function object that takes arity arguments.
 */
public abstract class AbstractFunction {
    public final int arity;

    public AbstractFunction(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return this.arity;
    }
}
