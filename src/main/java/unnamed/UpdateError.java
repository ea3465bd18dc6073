package unnamed;

/**
 * Why a download ended without an APK to install.
 */
public enum UpdateError {
    NETWORK,
    INVALID_RELEASE,
    STORAGE,
    INTEGRITY,
    INVALID_APK,
    NO_DIRECT_DOWNLOAD
}
