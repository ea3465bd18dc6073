package unnamed;

/** A straight tween from the initial to the target value over durationMs after delayMs. */
public final class SingleFloatSpec implements FloatSpec {
    public final int durationMs;
    public final int delayMs;

    public SingleFloatSpec(int durationMs, int delayMs) {
        this.durationMs = durationMs;
        this.delayMs = delayMs;
    }

    private float fraction(long playTimeNanos) {
        long time = playTimeNanos / 1_000_000L - delayMs;
        if (durationMs <= 0) {
            return time >= 0 ? 1.0F : 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, (float) time / durationMs));
    }

    @Override
    public final float getValueFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity) {
        return initialValue + (targetValue - initialValue) * fraction(playTimeNanos);
    }

    @Override
    public final float getVelocityFromNanos(long playTimeNanos, float initialValue, float targetValue, float initialVelocity) {
        float f = fraction(playTimeNanos);
        return f <= 0.0F || f >= 1.0F || durationMs <= 0 ? 0.0F : (targetValue - initialValue) * 1000.0F / durationMs;
    }

    @Override
    public final float getEndVelocity(float initialValue, float targetValue, float initialVelocity) {
        return 0.0F;
    }

    @Override
    public final long getDurationNanos(float initialValue, float targetValue, float initialVelocity) {
        return (long) (delayMs + durationMs) * 1_000_000L;
    }
}
