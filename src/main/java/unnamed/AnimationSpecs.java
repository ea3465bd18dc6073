package unnamed;

/**
 * One float animation per dimension of a vector.
 */
public final class AnimationSpecs {
    public final MotionCurve[] specs;

    public AnimationSpecs(MotionCurve[] specs) {
        this.specs = specs;
    }

    public final MotionCurve get(int index) {
        return this.specs[index];
    }
}
