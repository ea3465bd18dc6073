package unnamed;

/**
 * The ints from first towards last in steps of step; last is the final value actually reached.
 */
public class IndexProgression {
    public final int first;
    public final int last;
    public final int step;

    public IndexProgression(int start, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        this.last = InputSourceFactory.getProgressionLastElement(start, end, step);
        this.step = step;
    }
}
