/*
 * Immutable record of the app's package name, version name, build version and process details,
 * with value-based equals, hashCode and toString. The device manufacturer is not stored: hashCode
 * and toString read Build.MANUFACTURER on every call, so every instance in one process reports the
 * same manufacturer.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;

public final class AndroidApplicationInfo {
    public final String packageName;
    public final String versionName;
    public final String appBuildVersion;
    public final ProcessDetails currentProcessDetails;
    public final ArrayList appProcessDetails;

    public AndroidApplicationInfo(String packageName, String versionName, String appBuildVersion, ProcessDetails currentProcessDetails, ArrayList appProcessDetails) {
        String manufacturer = Build.MANUFACTURER;
        // Calling getClass throws NullPointerException when versionName, appBuildVersion or the
        // manufacturer is null. packageName and the two process-detail arguments are stored
        // without a check, but equals and hashCode later dereference them.
        versionName.getClass();
        appBuildVersion.getClass();
        manufacturer.getClass();
        this.packageName = packageName;
        this.versionName = versionName;
        this.appBuildVersion = appBuildVersion;
        this.currentProcessDetails = currentProcessDetails;
        this.appProcessDetails = appProcessDetails;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AndroidApplicationInfo) {
                AndroidApplicationInfo r = (AndroidApplicationInfo) other;
                // Fields are compared in order: packageName, versionName, appBuildVersion, then
                // currentProcessDetails and appProcessDetails. The first mismatch, or an argument
                // that is not an AndroidApplicationInfo, returns false.
                if (this.packageName.equals(r.packageName)) {
                    if (Checks.areEqual(this.versionName, r.versionName)) {
                        Object obj = this.appBuildVersion;
                        String str = r.appBuildVersion;
                        if (Checks.areEqual(obj, str)) {
                            String manufacturer = Build.MANUFACTURER;
                            if (Checks.areEqual(manufacturer, manufacturer) && this.currentProcessDetails.equals(r.currentProcessDetails) && this.appProcessDetails.equals(r.appProcessDetails)) {
                                return true;
                            }
                            return false;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from packageName.hashCode()*31 and passes it through MessageFormatter.combine
        // with versionName, then appBuildVersion, then Build.MANUFACTURER, each time with 31. It
        // then adds currentProcessDetails' hash, multiplies by 31 and adds appProcessDetails'
        // hash.
        return this.appProcessDetails.hashCode() + ((this.currentProcessDetails.hashCode() + MessageFormatter.combine(Build.MANUFACTURER, MessageFormatter.combine(this.appBuildVersion, MessageFormatter.combine(this.versionName, this.packageName.hashCode() * 31, 31), 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        return "AndroidApplicationInfo(packageName=" + this.packageName + ", versionName=" + this.versionName
                + ", appBuildVersion=" + this.appBuildVersion + ", deviceManufacturer=" + Build.MANUFACTURER
                + ", currentProcessDetails=" + this.currentProcessDetails + ", appProcessDetails="
                + this.appProcessDetails + ")";
    }
}
