/*
 * Measure policy that lays its children out as a box when mode is 0. With no children, the layout
 * takes the minimum width and height of constraints j. With one child, the child is measured and
 * the layout is sized to it. With several, every child is measured and the layout takes the
 * largest width and the largest height, each passed through ConstraintMath with j. Any other mode
 * throws IllegalStateException. UNDEFINED is a mode-0 instance that also carries a message for the
 * base class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class IntrinsicMeasurePolicy extends MessageMeasurePolicy {
    public static final IntrinsicMeasurePolicy UNDEFINED = new IntrinsicMeasurePolicy("Undefined intrinsics block and it is required", 0);
    public final int mode;

    public IntrinsicMeasurePolicy(String message, int mode) {
        super(message);
        this.mode = mode;
    }

    @Override
    public final LayoutResult measure(LayoutScope scope, List list, long j) {
        switch (this.mode) {
            case 0: {
                int size = list.size();
                MappingDefaults lines = MappingDefaults.EMPTY;
                LayoutResult result;
                // With no children, the layout takes the constraint minimums and its placement
                // action does nothing.
                if (size == 0) {
                    result = scope.layout(ConstraintValues.minWidth(j), ConstraintValues.minHeight(j), lines, PlacementActions.NO_OP);
                } else if (size == 1) {
                    ChildPlacement placement = ((LayoutChild) list.get(0)).performMeasure(j);
                    // The single child is measured once with j, and PlaceableAction receives that
                    // measured result so the same placement is used when placing.
                    result = scope.layout(ConstraintMath.constrainWidth(placement.width, j),
                            ConstraintMath.constrainHeight(placement.height, j), lines, new PlaceableAction(placement, 3));
                } else {
                    // Measure every child and size the layout to the largest one
                    ArrayList placements = new ArrayList(list.size());
                    int count = list.size();
                    // The maxima start at 0, so children of 100x40 and 80x60 give 100x60 before
                    // the constraints are applied.
                    int maxWidth = 0;
                    int maxHeight = 0;
                    for (int i = 0; i < count; i++) {
                        ChildPlacement placement = ((LayoutChild) list.get(i)).performMeasure(j);
                        maxWidth = Math.max(placement.width, maxWidth);
                        maxHeight = Math.max(placement.height, maxHeight);
                        placements.add(placement);
                    }
                    // PlaceablesAction receives every measured child, in list order.
                    result = scope.layout(ConstraintMath.constrainWidth(maxWidth, j),
                            ConstraintMath.constrainHeight(maxHeight, j), lines, new PlaceablesAction(1, placements));
                }
                return result;
            }
            default:
                // Reached for any mode other than 0.
                throw new IllegalStateException("Undefined measure and it is required");
        }
    }
}
