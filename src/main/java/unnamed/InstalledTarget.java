package unnamed;

/**
 * The build installed on this device, as selectUpdate compares it.
 */
public final class InstalledTarget {
    public final int versionCode;

    public InstalledTarget(int versionCode) {
        this.versionCode = versionCode;
    }
}
