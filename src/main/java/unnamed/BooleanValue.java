package unnamed;

/** A script boolean. */
public final class BooleanValue extends Value {
    public static final BooleanValue TRUE = new BooleanValue(true);
    public static final BooleanValue FALSE = new BooleanValue(false);
    public final boolean value;

    private BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public static BooleanValue of(boolean value) {
        return value ? TRUE : FALSE;
    }
}
