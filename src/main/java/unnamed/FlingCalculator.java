package unnamed;

/**
 * Computes how far and how long a fling of a given velocity travels, from the fling state's friction
 * and physical coefficient.
 */
public final class FlingCalculator {
    private static final float INFLEXION = 0.35f;

    public final EventBus state;

    public FlingCalculator(EventBus state) {
        this.state = state;
    }

    /** The distance (signed like velocity, in pixels) and duration (ms) of a fling starting at velocity (pixels/s). */
    public final FlingInfo flingInfo(float velocity) {
        float decel = DecelerationRate.DEFAULT;
        double l = Math.log(INFLEXION * Math.abs(velocity) / (this.state.friction * this.state.physicalCoefficient));
        long duration = (long) (1000.0 * Math.exp(l / (decel - 1.0)));
        float distance = (float) (this.state.friction * this.state.physicalCoefficient * Math.exp(decel / (decel - 1.0) * l));
        return new FlingInfo(velocity, Math.signum(velocity) * distance, duration);
    }

    public static final class FlingInfo {
        public final float initialVelocity;
        public final float distance;
        public final long duration;

        public FlingInfo(float initialVelocity, float distance, long duration) {
            this.initialVelocity = initialVelocity;
            this.distance = distance;
            this.duration = duration;
        }
    }
}
