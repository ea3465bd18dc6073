package unnamed;

/** The host took the upload; text is what it answered. */
public final class MessageResult extends UploadResult {
    public final Object text;

    public MessageResult(Object text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "Success(value=" + text + ")";
    }
}
