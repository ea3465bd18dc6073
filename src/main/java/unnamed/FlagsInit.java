package unnamed;

/** Makes sure the measurement flags are loaded before one is read. */
public final class FlagsInit {
    public static void ensureLoaded() {
        SingletonHolder2.INSTANCE.get();
    }
}
