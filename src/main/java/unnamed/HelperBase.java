package unnamed;

/**
 * Base of the helpers bound to one algorithm identifier.
 */
public abstract class HelperBase {
    public final ObjectIdentifier algorithm;

    public HelperBase(ObjectIdentifier algorithm) {
        this.algorithm = algorithm;
    }
}
