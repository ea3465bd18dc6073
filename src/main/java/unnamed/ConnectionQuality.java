package unnamed;

/** The active network's link quality as rated from its bandwidth (TaggedHolder.runDiagnostics). */
public enum ConnectionQuality {
    EXCELLENT,
    GOOD,
    FAIR,
    POOR,
    UNKNOWN
}
