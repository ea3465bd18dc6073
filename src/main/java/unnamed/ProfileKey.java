package unnamed;

/** The key of a retried request: the callback that gets the retry's result (ActionTask 18). */
public final class ProfileKey {
    public final Object callback;

    public ProfileKey(Object callback) {
        this.callback = callback;
    }
}
