package unnamed;

/**
 * Base of the asymmetric key parameters; present is true for a private key. The signature keys
 * also keep the parameter set they belong to (callers cast it).
 */
public abstract class KeyBase implements CipherParams {
    public final boolean present;
    public final Object params;

    public KeyBase(boolean present) {
        this(null, present);
    }

    public KeyBase(Object params, boolean present) {
        this.present = present;
        this.params = params;
    }
}
