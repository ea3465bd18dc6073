package unnamed;

/**
 * One half of a SPHINCS+ key: the seed and the root (the PRF key for a private half). The int of
 * the three-argument form is not kept.
 */
public final class SphincsKey {
    public final byte[] seed;
    public final byte[] root;

    public SphincsKey(byte[] seed, byte[] root) {
        this.seed = seed;
        this.root = root;
    }

    public SphincsKey(byte[] seed, byte[] root, int unused) {
        this(seed, root);
    }
}
