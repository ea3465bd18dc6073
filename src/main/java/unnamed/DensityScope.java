package unnamed;

/**
 * A density that also rounds dp lengths to whole pixels.
 */
public interface DensityScope extends ot0 {
    default int roundToPx(float dp) {
        return Math.round(n(dp));
    }
}
