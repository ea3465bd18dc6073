package unnamed;

/** A requested change of the host's display mode, and the display it concerns when it names one. */
public final class ModeAction {
    public final SwitchEnum target;
    public final Integer displayIndex;
    public final Long displayId;

    public ModeAction(SwitchEnum target, Integer displayIndex, Long displayId) {
        this.target = target;
        this.displayIndex = displayIndex;
        this.displayId = displayId;
    }
}
