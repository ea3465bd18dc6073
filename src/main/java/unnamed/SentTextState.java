package unnamed;

/** What the host holds of the committed text once the event of a revision has gone through. */
public final class SentTextState {
    public final String text;

    public SentTextState(String text) {
        this.text = text;
    }
}
