package unnamed;

/**
 * A child that can be measured under packed constraints.
 */
public interface LayoutChild {
    ChildPlacement performMeasure(long constraints);
}
