package unnamed;

/**
 * An ML-KEM decapsulation key: s, the encapsulation key, H(encapsulation key) and z, in that
 * order.
 */
public final class ml_kem_private_key extends KeyBase {
    public final MlKemSpec spec;
    private final byte[] encoded;

    public ml_kem_private_key(MlKemSpec spec, byte[] encoded) {
        super(true);
        this.spec = spec;
        this.encoded = encoded.clone();
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }
}
