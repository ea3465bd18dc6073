package unnamed;

/**
 * Key parameters that keep the parameter set they belong to.
 */
public abstract class ParameterBase extends KeyBase {
    public final ParameterSpec spec;

    public ParameterBase(boolean present, ParameterSpec spec) {
        super(present);
        this.spec = spec;
    }
}
