package unnamed;

/** Set after an input reset: the rest of the running gesture is swallowed until a new one starts. */
public final class DiscardState {
    public boolean discarding;
}
