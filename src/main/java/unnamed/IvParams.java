package unnamed;

/**
 * Parameters with an initialisation vector.
 */
public final class IvParams implements CipherParams {
    public final CipherParams parameters;
    public final byte[] iv;

    public IvParams(CipherParams parameters, byte[] iv, int offset, int length) {
        this.parameters = parameters;
        this.iv = java.util.Arrays.copyOfRange(iv, offset, offset + length);
    }
}
