package unnamed;

/** Where crash reporting reads its settings from. */
public interface SettingsSource {
}
