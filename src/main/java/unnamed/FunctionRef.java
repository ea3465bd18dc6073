package unnamed;

/**
 * A reference to a named function of the owner class, taking arity arguments.
 */
public abstract class FunctionRef implements ClickListener {
    public final int arity;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public FunctionRef(int arity, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }
}
