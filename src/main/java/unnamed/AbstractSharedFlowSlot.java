package unnamed;

/**
 * A collector's slot in a shared flow.
 */
public abstract class AbstractSharedFlowSlot {
    /** Takes this slot for the flow; false when it is already taken. */
    public abstract boolean allocateLocked(AbstractSharedFlow flow);

    /** Frees this slot and returns the continuations to resume (entries may be null). */
    public abstract Continuation[] freeLocked(AbstractSharedFlow flow);
}
