package unnamed;

/**
 * The process-wide settings generation. refresh() (on stream start and resume) starts a new one,
 * so values read under an older generation are known to be stale and read again.
 */
public final class PreferenceHolder {
    public static final PreferenceHolder instance = new PreferenceHolder();

    public volatile int generation;

    public synchronized void refresh() {
        generation++;
    }
}
