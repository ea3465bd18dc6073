package unnamed;

/**
 * A point (x, y) in unit coordinates; as a fling's state it also keeps the friction and the physical
 * coefficient (density-scaled gravity) a fling slows down with.
 */
public final class EventBus {
    public float x;
    public float y;
    public float friction;
    public float physicalCoefficient;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
