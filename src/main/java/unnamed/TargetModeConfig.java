package unnamed;

/** The host display a stream targets, as the launch asked for it. */
public final class TargetModeConfig {
    public final SwitchEnum mode;
    public final Integer displayIndex;
    public final String privacyBackend;
    public final Long displayId;

    public TargetModeConfig(SwitchEnum mode, Integer displayIndex, String privacyBackend, Long displayId) {
        this.mode = mode;
        this.displayIndex = displayIndex;
        this.privacyBackend = privacyBackend;
        this.displayId = displayId;
    }
}
