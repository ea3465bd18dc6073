package unnamed;

/** The mode of a GamePreference. */
public interface StreamMode {
    /** The mode as the JSON text that savePreference stores under PrefKeys.jsonKey. */
    @Override
    String toString();
}
