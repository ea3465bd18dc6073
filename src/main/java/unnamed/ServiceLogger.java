package unnamed;

/** The measurement service's logger component. */
public final class ServiceLogger {
    public final MeasurementService service;
    public boolean initialized;

    public ServiceLogger(MeasurementService service) {
        this.service = service;
        this.initialized = true;
    }
}
