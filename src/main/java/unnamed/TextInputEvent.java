package unnamed;

/** Committed text to type on the host. */
public final class TextInputEvent extends ImeEvent {
    public final String text;

    public TextInputEvent(String text, long revisionId) {
        super(revisionId);
        this.text = text;
    }
}
