package unnamed;

import java.util.List;

/**
 * Places a list of measured children at the parent's origin, in list order; kind is the variant its builder names.
 */
public final class PlaceablesAction implements CancelHandler {
    public final int kind;
    public final List placements;

    public PlaceablesAction(int kind, List placements) {
        this.kind = kind;
        this.placements = placements;
    }

    @Override
    public final Object convert(Object scope) {
        for (int i = 0; i < this.placements.size(); i++) {
            ((ChildPlacement) this.placements.get(i)).writeValue(0L, 0.0f, null);
        }
        return Success.INSTANCE;
    }
}
