package unnamed;

/**
 * The sizes of one ML-KEM parameter set (rank k) and the functions its engine uses.
 */
public final class ml_kem_parameters {
    public static final int Q = 3329;
    public static final int N = 256;

    public final int k;
    public final int eta1;
    public final int eta2 = 2;
    public final int polyVecBytes;
    public final int polyVecCompressedBytes;
    public final int polyCompressedBytes;
    public final int cipherTextBytes;
    public final int indCpaSecretKeyBytes;
    public final int publicKeyBytes;
    public final int secretKeyBytes;
    public final int sessionKeyLength = 32;
    public final SymmetricFunctions symmetric = new SymmetricFunctions();
    public final MlKemIndCpa indCpa;

    public ml_kem_parameters(int k) {
        if (k < 2 || k > 4) {
            throw new IllegalArgumentException("ML-KEM rank must be 2, 3 or 4");
        }
        this.k = k;
        this.eta1 = k == 2 ? 3 : 2;
        this.polyVecBytes = 384 * k;
        this.polyVecCompressedBytes = k * (k == 4 ? 352 : 320);
        this.polyCompressedBytes = k == 4 ? 160 : 128;
        this.cipherTextBytes = polyVecCompressedBytes + polyCompressedBytes;
        this.indCpaSecretKeyBytes = polyVecBytes;
        this.publicKeyBytes = polyVecBytes + 32;
        this.secretKeyBytes = indCpaSecretKeyBytes + publicKeyBytes + 64;
        this.indCpa = new MlKemIndCpa(this);
    }
}
