package unnamed;

/** The "internal.platform" script module. */
public final class PlatformInfo extends Value {
    public static final PlatformInfo instance = new PlatformInfo();
}
