package unnamed;

/** Base of a dispatch: its target and its context. */
public abstract class DispatchBase {
    public final Object target;
    public final Object context;

    protected DispatchBase(Object target, Object context) {
        this.target = target;
        this.context = context;
    }
}
