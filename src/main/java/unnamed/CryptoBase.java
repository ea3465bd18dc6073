package unnamed;

/**
 * Key parameters that keep the parameter set they belong to.
 */
public abstract class CryptoBase extends KeyBase {
    public final KeyOwner owner;

    public CryptoBase(KeyOwner owner, boolean present) {
        super(present);
        this.owner = owner;
    }
}
