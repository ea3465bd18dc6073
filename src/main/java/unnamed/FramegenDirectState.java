package unnamed;

/**
 * Hand-over between frame generation and direct decoder output. pending is the tracker of the
 * capture in place; current is the tracker whose output surface is being attached, or that is
 * being released back to direct output. Both are compared against the game's framegen fields
 * before anything is applied.
 */
public final class FramegenDirectState {
    public Object pending;
    public Object current;
    public Object lastFrame;

    /** defaults is the mask of arguments left at their defaults: every slot starts empty. */
    public FramegenDirectState(int defaults) {
    }
}
