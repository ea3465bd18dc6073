package unnamed;

/**
 * A WOTS+ public key: the end of every chain. The int is the copy's marker (0 at every caller)
 * and is not kept.
 */
public final class WotsPublicKey {
    public byte[][] key;

    public WotsPublicKey(int unused) {
    }
}
