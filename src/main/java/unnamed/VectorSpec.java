package unnamed;

/**
 * The animation of a vector: its value and velocity at a play time (onStartAt, onRestart), its
 * end velocity (onCreate) and its duration, each from the initial value, target and velocity.
 */
public interface VectorSpec {
    AnimVector onStartAt(long playTimeNanos, AnimVector initial, AnimVector target, AnimVector velocity);

    AnimVector onRestart(long playTimeNanos, AnimVector initial, AnimVector target, AnimVector velocity);

    AnimVector onCreate(AnimVector initial, AnimVector target, AnimVector velocity);

    long getDuration(AnimVector initial, AnimVector target, AnimVector velocity);

    /** The animation using this spec was paused; a spec keeps no running state. */
    void onPause();
}
