package unnamed;

/** Optional features a CyberBase host offers. */
public final class HostOptions {
    public boolean scaleEnabled;
    public boolean regionRecovery;
}
