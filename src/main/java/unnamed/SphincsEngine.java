package unnamed;

/**
 * A named SPHINCS+ parameter set; its factory gives the hash length and fresh engine parameters.
 */
public final class SphincsEngine {
    public final String name;
    public final Factory paramsFactory;

    public SphincsEngine(String name, Factory paramsFactory) {
        this.name = name;
        this.paramsFactory = paramsFactory;
    }

    /** Makes the engine parameters of one parameter set. */
    public interface Factory {
        int hashLength();

        SphincsParams newParams();
    }
}
