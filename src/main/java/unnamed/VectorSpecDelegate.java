package unnamed;

/** Animates each dimension of a vector with its own float animation. */
public final class VectorSpecDelegate implements VectorSpec {
    public final IndexedFloatSpecs specs;

    public VectorSpecDelegate(IndexedFloatSpecs specs) {
        this.specs = specs;
    }

    @Override
    public final AnimVector onStartAt(long playTimeNanos, AnimVector initial, AnimVector target, AnimVector velocity) {
        AnimVector result = initial.newVector();
        for (int i = 0; i < result.size(); i++) {
            result.set(i, specs.get(i).getValueFromNanos(playTimeNanos, initial.get(i), target.get(i), velocity.get(i)));
        }
        return result;
    }

    @Override
    public final AnimVector onRestart(long playTimeNanos, AnimVector initial, AnimVector target, AnimVector velocity) {
        AnimVector result = initial.newVector();
        for (int i = 0; i < result.size(); i++) {
            result.set(i, specs.get(i).getVelocityFromNanos(playTimeNanos, initial.get(i), target.get(i), velocity.get(i)));
        }
        return result;
    }

    @Override
    public final AnimVector onCreate(AnimVector initial, AnimVector target, AnimVector velocity) {
        AnimVector result = initial.newVector();
        for (int i = 0; i < result.size(); i++) {
            result.set(i, specs.get(i).getEndVelocity(initial.get(i), target.get(i), velocity.get(i)));
        }
        return result;
    }

    @Override
    public final long getDuration(AnimVector initial, AnimVector target, AnimVector velocity) {
        long longest = 0L;
        for (int i = 0; i < initial.size(); i++) {
            longest = Math.max(longest, specs.get(i).getDurationNanos(initial.get(i), target.get(i), velocity.get(i)));
        }
        return longest;
    }

    @Override
    public final void onPause() {
        specs.getClass();
    }
}
