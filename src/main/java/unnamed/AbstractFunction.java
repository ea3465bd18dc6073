package unnamed;

import java.io.Serializable;

/**
 * Base of a function value that takes arity arguments.
 */
public abstract class AbstractFunction implements ClickListener, Serializable {
    public final int arity;

    public AbstractFunction(int arity) {
        this.arity = arity;
    }
}
