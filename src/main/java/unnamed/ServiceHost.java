package unnamed;

/** What hosts the measurement storage: its settings. */
public class ServiceHost {
    public final MeasurementConfig config = new MeasurementConfig();
}
