/*
 * Holds one boolean flag, defined once at class load from a content URI authority and a flag name,
 * with default value true.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags3 {
    public static final BooleanFlag fixHealthMonitorStackTraceFlag;

    static {
        Uri uri = UriFactory.fromAuthority("com.google.android.gms.measurement");
        BooleanFlag flag = new FlagBuilder(uri, "", "", true, true).defineBoolean("measurement.fix_health_monitor_stack_trace", true);
        fixHealthMonitorStackTraceFlag = flag;
    }
}
