/*
 * Builds, at class load, one boolean flag defaulting to false, under the measurement package's Uri
 * and a FlagBuilder given two empty strings.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags
{

    public static final Flag disableInstanceIdFlag;

    static {
        Uri uri = UriFactory.buildUri("com.google.android.gms.measurement");
        FlagBuilder flagBuilder = new FlagBuilder(uri, "", "", true, true);
        disableInstanceIdFlag = flagBuilder.booleanFlag("measurement.integration.disable_firebase_instance_id", false);
    }

}
