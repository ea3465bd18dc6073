package unnamed;

/** A run of text without tabs or line breaks. */
public final class TextToken implements InputToken {
    public final String text;

    public TextToken(String text) {
        this.text = text;
    }
}
