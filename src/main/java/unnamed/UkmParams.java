package unnamed;

/**
 * Key-wrap parameters with user keying material (the UKM, 8 bytes for GOST 28147).
 */
public final class UkmParams implements CipherParams {
    public final CipherParams parameters;
    public final byte[] ukm;

    public UkmParams(byte[] ukm, CipherParams parameters) {
        this.ukm = ukm.clone();
        this.parameters = parameters;
    }
}
