package unnamed;

/**
 * Places one measured child at the parent's origin; kind is the variant its builder names.
 */
public final class PlaceableAction implements CancelHandler {
    public final ChildPlacement placement;
    public final int kind;

    public PlaceableAction(ChildPlacement placement, int kind) {
        this.placement = placement;
        this.kind = kind;
    }

    @Override
    public final Object convert(Object scope) {
        this.placement.writeValue(0L, 0.0f, null);
        return Success.INSTANCE;
    }
}
