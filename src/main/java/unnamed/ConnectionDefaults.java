package unnamed;

/** The shared companion of every HostConnection (HostConnection.DEFAULTS). */
public final class ConnectionDefaults {
}
