package unnamed;

/** The keys one GamePreference is stored under: one each for its value, mode (JSON) and flag, per namespace and game. */
public final class PrefKeys {
    private PrefKeys() {
    }

    public static String valueKey(String namespace, String gameId) {
        return namespace + "_" + gameId + "_value";
    }

    public static String jsonKey(String namespace, String gameId) {
        return namespace + "_" + gameId + "_json";
    }

    public static String flagKey(String namespace, String gameId) {
        return namespace + "_" + gameId + "_flag";
    }
}
