package unnamed;

public final class GlobalFlags {
    /** Ends a chain of linked keys. */
    public static final Object END = new Object();
    /** Flags of the running stream held for this process; cleared whenever the stream's state is applied again. */
    public static final java.util.Set<Object> instance = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Guards ready. */
    public static final Object lock = new Object();
    /** Set once the process-wide stream state was applied. */
    public static boolean ready;

    /** The key of a stream mode in the bitrate tables: "WxH@fps". */
    public static String keyOf(int width, int height, int fps) {
        return width + "x" + height + "@" + fps;
    }

    private GlobalFlags() {
    }
}
