package unnamed;

/** A nested message of ConfigEntriesMessage; getDefaultInstance() is its default instance. */
public final class NestedConfigMessage {
    private static final NestedConfigMessage DEFAULT_INSTANCE = new NestedConfigMessage();

    public static NestedConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
