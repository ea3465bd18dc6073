package unnamed;

/**
 * The IME's text as last seen, with selection and composing region (-1 when there is none), so a
 * new input connection can continue where the last one stopped.
 */
public final class TextSnapshot {
    public static final TextSnapshot EMPTY = new TextSnapshot("", 0, 0, -1, -1);

    public final String text;
    public final int selectionStart;
    public final int selectionEnd;
    public final int composingStart;
    public final int composingEnd;

    public TextSnapshot(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        this.text = text;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }
}
