package unnamed;

/** One tile of the app list: a host app and whether it is the one running on the host. */
public final class AppEntry {
    public final StreamConfig app;
    public boolean isRunning;

    public AppEntry(StreamConfig app) {
        this.app = app;
    }
}
