package unnamed;

/** One text edit for the host. revisionId names the SentTextState it leads to. */
public abstract class ImeEvent {
    public final long revisionId;

    protected ImeEvent(long revisionId) {
        this.revisionId = revisionId;
    }
}
