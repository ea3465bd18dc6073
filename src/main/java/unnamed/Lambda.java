package unnamed;

/**
 * Base of a lambda: keeps how many arguments it takes.
 */
public abstract class Lambda {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }
}
