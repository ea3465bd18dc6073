package unnamed;

public final class ChoiceLabel {
    public final SwitchEnum mode;
    public final String label;

    public ChoiceLabel(SwitchEnum mode, String label) {
        this.mode = mode;
        this.label = label;
    }
}
