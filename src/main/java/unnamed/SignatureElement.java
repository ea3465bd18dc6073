package unnamed;

/**
 * One part of a SPHINCS+ signature: a secret or one-time signature value and its authentication
 * path.
 */
public final class SignatureElement {
    public final byte[] leaf;
    public final byte[][] path;

    public SignatureElement(byte[] leaf, byte[][] path) {
        this.leaf = leaf;
        this.path = path;
    }
}
