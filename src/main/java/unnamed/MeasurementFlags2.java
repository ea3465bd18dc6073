/*
 * Defines one boolean flag, true by default, read through a content URI under the measurement
 * authority.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags2 {
    public static final FlagValue logEventFlag;

    static {
        Uri uri = FlagUris.contentUri("com.google.android.gms.measurement");
        logEventFlag = new FlagFactory(uri, "", "", true, true).createBoolean("measurement.collection.log_event_and_bundle_v2", true);
    }
}
