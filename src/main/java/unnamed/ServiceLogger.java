package unnamed;

import android.util.Log;

/** The measurement service's logger component. */
public final class ServiceLogger {
    public final MeasurementService service;
    public final LogTarget error = new LogTarget(Log.ERROR);
    public boolean initialized;

    public ServiceLogger(MeasurementService service) {
        this.service = service;
        this.initialized = true;
    }
}
