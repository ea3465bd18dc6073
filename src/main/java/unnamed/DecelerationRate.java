package unnamed;

public final class DecelerationRate {
    /** Exponent of a fling's slowdown: ln(0.78) / ln(0.9). */
    public static final float DEFAULT = (float) (Math.log(0.78) / Math.log(0.9));

    private DecelerationRate() {
    }
}
