package unnamed;

/** Lock class of the measurement database settings. */
public final class DatabaseConfig {
}
