package unnamed;

/** Which box art: an app of a host. */
public final class AppAssetKey {
    public final PcHost computer;
    public final StreamConfig app;

    public AppAssetKey(PcHost computer, StreamConfig app) {
        this.computer = computer;
        this.app = app;
    }
}
