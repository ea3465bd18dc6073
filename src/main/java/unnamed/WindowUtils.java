package unnamed;

/** Turns events to bytes for a transport (its owner encodes them). */
public class WindowUtils {
    public final Object owner;

    public WindowUtils(Object owner) {
        this.owner = owner;
    }
}
