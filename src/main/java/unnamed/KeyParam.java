package unnamed;

/**
 * A symmetric key.
 */
public final class KeyParam implements CipherParams {
    public final byte[] key;

    public KeyParam(byte[] key) {
        this(key, 0, key.length);
    }

    public KeyParam(byte[] key, int offset, int length) {
        this.key = java.util.Arrays.copyOfRange(key, offset, offset + length);
    }
}
