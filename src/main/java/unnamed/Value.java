package unnamed;

/** A value of the measurement script language; NONE is "no value". */
public class Value {
    public static final Value NONE = new Value();
    public static final Value TRUE_VALUE = BooleanValue.TRUE;
    public static final Value FALSE_VALUE = BooleanValue.FALSE;

    /** The value as text (e.g. a property key). */
    public String asString() {
        return this == NONE ? "undefined" : toString();
    }
}
