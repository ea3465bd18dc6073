package unnamed;

/** Characters to delete on the host: backspaces before the cursor, forward deletes after it. */
public final class DeleteInputEvent extends ImeEvent {
    public final int backspaceCount;
    public final int forwardDeleteCount;

    public DeleteInputEvent(int backspaceCount, int forwardDeleteCount, long revisionId) {
        super(revisionId);
        this.backspaceCount = backspaceCount;
        this.forwardDeleteCount = forwardDeleteCount;
    }
}
