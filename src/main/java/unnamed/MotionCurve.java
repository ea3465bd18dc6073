/*
 * Animation spec contract giving a value, velocity, duration and end position from float
 * parameters.
 */
package unnamed;

public interface MotionCurve extends BaseAnimationSpec {
    float interpolate(long j, float f, float f2, float f3);

    float velocityAt(long j, float f, float f2, float f3);

    long durationFor(float f, float f2, float f3);

    float positionAt(float f, float f2, float f3);
}
