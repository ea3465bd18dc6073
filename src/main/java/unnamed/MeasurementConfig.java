package unnamed;

/** Measurement settings: whether a flag is on (for an app id, or any when null). */
public final class MeasurementConfig {
    public boolean isEnabled(String appId, Flag flag) {
        return Boolean.TRUE.equals(flag.get());
    }
}
