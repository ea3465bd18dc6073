package unnamed;

/** A flag as the factory returns it. */
public class FlagValue extends Flag {
    public FlagValue(String name, Object defaultValue) {
        super(name, defaultValue);
    }
}
