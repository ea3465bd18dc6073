package unnamed;

/** The second panel settings as read, and whether they predate the stored format and must be saved again. */
public final class SecondPanelState {
    public final SecondPanelConfig config;
    public final boolean needsMigration;

    public SecondPanelState(SecondPanelConfig config, boolean needsMigration) {
        this.config = config;
        this.needsMigration = needsMigration;
    }
}
