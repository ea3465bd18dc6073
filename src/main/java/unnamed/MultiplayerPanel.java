package unnamed;

/**
 * State of the multiplayer button: its label key and whether it is locked (DispatchRunnable 18 shows the
 * locked text "m1", disabled and dimmed, else the label).
 */
public final class MultiplayerPanel {
    public final StringTable strings;
    public String labelKey;
    public boolean locked;

    public MultiplayerPanel(StringTable strings, String labelKey) {
        this.strings = strings;
        this.labelKey = labelKey;
    }
}
