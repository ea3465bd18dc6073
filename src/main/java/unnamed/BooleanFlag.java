package unnamed;

/** A flag whose value is a Boolean. */
public class BooleanFlag extends Flag {
    public BooleanFlag(String name, boolean defaultValue) {
        super(name, defaultValue);
    }

    public boolean isEnabled() {
        return (Boolean) get();
    }
}
