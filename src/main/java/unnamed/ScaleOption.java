package unnamed;

/** A display scale the host offers: its label, whether it is preselected, and the percentage. */
public final class ScaleOption {
    public final String label;
    public final boolean selected;
    public final int value;

    public ScaleOption(String label, boolean selected, int value) {
        this.label = label;
        this.selected = selected;
        this.value = value;
    }
}
