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

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UpdateInfo)) return false;
        UpdateInfo other = (UpdateInfo) obj;
        return Checks.areEqual(version, other.version) && Checks.areEqual(versionName, other.versionName)
                && versionCode == other.versionCode && Checks.areEqual(packageName, other.packageName)
                && Checks.areEqual(urls, other.urls) && fileSize == other.fileSize
                && Checks.areEqual(sha256, other.sha256) && minInstalled == other.minInstalled;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(version, versionName, versionCode, packageName, urls, fileSize, sha256, minInstalled);
    }

    @Override
    public final String toString() {
        return "UpdateInfo(version=" + version + ", versionName=" + versionName + ", versionCode=" + versionCode
                + ", packageName=" + packageName + ", urls=" + urls + ", fileSize=" + fileSize + ", sha256=" + sha256
                + ", minInstalled=" + minInstalled + ")";
    }
}
