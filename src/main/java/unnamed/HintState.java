package unnamed;

/** Whether the panel hint was shown at all in this session and whether it is visible now. */
public final class HintState {
    public final boolean shown;
    public final boolean visible;

    public HintState(boolean shown, boolean visible) {
        this.shown = shown;
        this.visible = visible;
    }

    /** Bit 0 of keep keeps the old shown, bit 1 the old visible; other bits are ignored. */
    public static HintState copy(HintState state, boolean shown, boolean visible, int keep) {
        return new HintState((keep & 1) != 0 ? state.shown : shown, (keep & 2) != 0 ? state.visible : visible);
    }
}
