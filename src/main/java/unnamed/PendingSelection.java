package unnamed;

/** An app to select once the list has it: by id (primary), else by name (secondary). */
public final class PendingSelection {
    public final Integer primary;
    public final String secondary;

    public PendingSelection(Integer primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
