package unnamed;

public final class SemanticsSetters {
    /** The semantics properties that are set through this class. */
    public static final PropertyRef[] properties = {SemanticsKeys.role};

    private SemanticsSetters() {
    }

    public static void setRole(PropertyReceiver receiver, int role) {
        receiver.set(SemanticsKeys.role, role);
    }
}
