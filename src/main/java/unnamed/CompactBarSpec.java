package unnamed;

/** The compact bar of the overlay panel on short windows: shown or not, height and key size. */
public final class CompactBarSpec {
    public final boolean enabled;
    public final int height;
    public final int keySize;

    public CompactBarSpec(boolean enabled, int height, int keySize) {
        this.enabled = enabled;
        this.height = height;
        this.keySize = keySize;
    }
}
