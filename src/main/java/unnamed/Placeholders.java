package unnamed;

/** Marker values that stand where no value has been set yet. */
public final class Placeholders {
    /** No value yet. */
    public static final Object EMPTY = new Object() {
        @Override
        public String toString() {
            return "EMPTY";
        }
    };

    private Placeholders() {
    }
}
