package unnamed;

public final class PlacementActions {
    /** Places nothing. */
    public static final CancelHandler NO_OP = scope -> Success.INSTANCE;

    private PlacementActions() {
    }
}
