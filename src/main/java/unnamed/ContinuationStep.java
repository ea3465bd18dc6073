package unnamed;

/** A step chained after a task that passes its outcome on (kind 6: keeps the queue's tail). */
public final class ContinuationStep {
    public final int kind;

    public ContinuationStep(int kind) {
        this.kind = kind;
    }
}
