package unnamed;

/**
 * Key parameters over a set of domain parameters; equal when both the privacy and the domain
 * parameters are.
 */
public abstract class KeyParametersBase extends KeyBase {
    public final DomainParams params;

    public KeyParametersBase(boolean present, DomainParams params) {
        super(present);
        this.params = params;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KeyParametersBase)) {
            return false;
        }
        KeyParametersBase other = (KeyParametersBase) obj;
        return other.present == present && (params == null ? other.params == null : params.equals(other.params));
    }

    @Override
    public int hashCode() {
        return params == null ? 0 : params.hashCode();
    }
}
