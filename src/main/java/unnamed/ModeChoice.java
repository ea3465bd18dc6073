package unnamed;

/** The state of one mode button: offered by the host, current, and clickable. */
public final class ModeChoice {
    public final SwitchEnum mode;
    public final boolean available;
    public final boolean selected;
    public final boolean enabled;

    public ModeChoice(SwitchEnum mode, boolean available, boolean selected, boolean enabled) {
        this.mode = mode;
        this.available = available;
        this.selected = selected;
        this.enabled = enabled;
    }
}
