package unnamed;

/** Times one key press: check(now) is true while the press is still short. */
public final class PressTracker {
    public final long longPressMs;
    public long downAt;

    public PressTracker(long longPressMs) {
        this.longPressMs = longPressMs;
    }

    public void press(long now) {
        downAt = now;
    }

    public boolean check(long now) {
        return now - downAt < longPressMs;
    }
}
