package unnamed;

/** The system the panels lay their keys out for, and the setting it came from. */
public final class TargetSystem {
    public final PlatformType platform;
    public final PanelOsMode mode;

    public TargetSystem(PlatformType platform, PanelOsMode mode) {
        this.platform = platform;
        this.mode = mode;
    }
}
