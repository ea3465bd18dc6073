package unnamed;

/**
 * Base of a lambda: keeps how many arguments it takes.
 */
public abstract class o42 {
    public final int arity;

    public o42(int arity) {
        this.arity = arity;
    }
}
