package unnamed;

/** Reachability of a known host as the last poll found it. */
public enum HostState {
    UNKNOWN,
    ONLINE,
    OFFLINE
}
