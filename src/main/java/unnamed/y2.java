package unnamed;

/**
 * A collector's slot in a shared flow.
 */
public abstract class y2 {
    /** Takes this slot for the flow; false when it is already taken. */
    public abstract boolean a(x2 flow);

    /** Frees this slot and returns the continuations to resume (entries may be null). */
    public abstract Continuation[] b(x2 flow);
}
