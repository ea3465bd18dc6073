package unnamed;

/** A mode button of the selector: its label, icon name and mode. */
public final class ModeItem {
    public final String label;
    public final String icon;
    public final SwitchEnum mode;

    public ModeItem(String label, String icon, SwitchEnum mode) {
        this.label = label;
        this.icon = icon;
        this.mode = mode;
    }
}
