package unnamed;

/**
 * A density that also rounds dp lengths to whole pixels.
 */
public interface DensityScope extends Density {
    default int roundToPx(float dp) {
        return Math.round(toPx(dp));
    }
}
