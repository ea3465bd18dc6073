package unnamed;

/** A mutable slot read and written under SessionRestorer.lock. */
public final class StateCell {
    public Object value;
}
