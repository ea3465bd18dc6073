package unnamed;

import java.util.List;

/**
 * One release target of the update manifest: the edition it is built for (version, "standard"),
 * its package and version, where to download it (urls, https mirrors in order), and the size and
 * SHA-256 the download must match. minInstalled is the lowest installed versionCode that may take
 * it.
 */
public final class UpdateInfo {
    public final String version;
    public final String versionName;
    public final long versionCode;
    public final String packageName;
    public final List<String> urls;
    public final long fileSize;
    public final String sha256;
    public final int minInstalled;

    public UpdateInfo(String version, String versionName, long versionCode, String packageName, List<String> urls, long fileSize, String sha256, int minInstalled) {
        this.version = version;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.packageName = packageName;
        this.urls = urls;
        this.fileSize = fileSize;
        this.sha256 = sha256;
        this.minInstalled = minInstalled;
    }
}
