package unnamed;

/** Static helpers, and the base class of BaseMessage. */
public class ShareHelper {
    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
