/*
 * Creates flags read from the measurement content URI in a static initialiser: a boolean kept in
 * increaseParamLengths and a long flag whose result is not kept.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags4 {

    public static final Flag increaseParamLengths;

    static {

        Uri uri = FlagUris.getContentUri("com.google.android.gms.measurement");

        FlagFactory factory = new FlagFactory(uri, "", "", true, true);

        increaseParamLengths =factory.createBooleanFlag("measurement.increase_param_lengths", false);

        factory.createLongFlag("measurement.id.increase_param_lengths", 0L);

    }
}
