package unnamed;

/**
 * This build of the app: version is its versionCode (versionName 1.06.1, edition "standard").
 */
public final class BuildInfo {
    public static final int version = 404;

    private BuildInfo() {
    }
}
