package unnamed;

/**
 * Receives the start, end and cancel of an animation through AnimationCallbacks.
 */
public interface AnimationTarget {
    void onStart();

    void onEnd();

    void onCancel();
}
