package unnamed;

/** A view that a fling of differential motion (a rotary or scroll wheel) is run on. */
public interface FlingTarget {
    /** Starts a fling at the given velocity; false when the velocity is zero and nothing starts. */
    boolean startFling(float velocity);

    /** Scroll distance in pixels for one unit of axis motion. */
    float getScrollFactor();

    void stopFling();
}
