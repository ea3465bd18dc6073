package unnamed;

/** The keyboard bar of the overlay panel: shown or not, its height and its key size in pixels. */
public final class KeyboardBarSpec {
    public final boolean enabled;
    public final int height;
    public final int keySize;

    public KeyboardBarSpec(boolean enabled, int height, int keySize) {
        this.enabled = enabled;
        this.height = height;
        this.keySize = keySize;
    }
}
