package unnamed;

/**
 * A selected mode. The stream screen keeps its back-navigation mode in mode (a ControllerMode set
 * by the float ball and the panels); the app list keeps the launch display mode it will start
 * with: the target mode and an optional display index, privacy backend or display id.
 */
public final class ModeState {
    public Object mode;
    public Integer displayIndex;
    public String backend;
    public Long displayId;

    public ModeState() {
    }

    /** defaults is the mask of arguments left at their defaults: bit 2 index, bit 4 backend, bit 8 display id. */
    public ModeState(SwitchEnum mode, Integer displayIndex, String backend, Long displayId, int defaults) {
        this.mode = mode;
        this.displayIndex = (defaults & 2) != 0 ? null : displayIndex;
        this.backend = (defaults & 4) != 0 ? null : backend;
        this.displayId = (defaults & 8) != 0 ? null : displayId;
    }
}
