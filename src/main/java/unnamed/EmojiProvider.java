package unnamed;

/**
 * The process-wide emoji support; get() fails until instance has been set up.
 */
public class EmojiProvider {
    public static volatile EmojiProvider instance;

    public static EmojiProvider get() {
        EmojiProvider provider = instance;
        if (provider == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return provider;
    }
}
