package unnamed;

import android.content.Context;

import java.time.Clock;

/** The in-process measurement service: one per process, with its clock and logger. It sends nothing. */
public final class MeasurementService {
    private static volatile MeasurementService instance;
    public final Context context;
    public final Clock clock = Clock.systemUTC();
    public final ServiceLogger logger;

    private MeasurementService(Context context) {
        this.context = context;
        this.logger = new ServiceLogger(this);
    }

    public static MeasurementService getInstance(Context context, Object options, Long initTime) {
        if (instance == null) {
            synchronized (MeasurementService.class) {
                if (instance == null) {
                    instance = new MeasurementService(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public static void ensureInitialized(ServiceLogger component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.initialized) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }
}
