package unnamed;

/**
 * One per-game setting as TypedHolder.savePreference stores it (kind 6, prefs "app_cache"): a
 * string value, a mode kept as its JSON text, and a flag, under keys made from namespace and the
 * game's id (PrefKeys).
 */
public final class GamePreference {
    public final String namespace;
    public final String value;
    public final StreamMode mode;
    public final boolean flag;

    public GamePreference(String namespace, String value, StreamMode mode, boolean flag) {
        this.namespace = namespace;
        this.value = value;
        this.mode = mode;
        this.flag = flag;
    }
}
