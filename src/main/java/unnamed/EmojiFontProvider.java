package unnamed;

/**
 * Loads the emoji font and reports to callback.
 */
public interface EmojiFontProvider {
    void load(EmojiLoadCallback callback);
}
