package unnamed;

/**
 * An ML-KEM parameter set: its name and the module rank k (2, 3 or 4).
 */
public final class MlKemSpec {
    public final String name;
    public final int k;

    public MlKemSpec(String name, int k) {
        this.name = name;
        this.k = k;
    }

    public ml_kem_parameters createEngine() {
        return new ml_kem_parameters(k);
    }
}
