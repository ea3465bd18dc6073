package unnamed;

/** A view region of the host frame, normalized to 0..1: origin x, y and size. */
public final class EventRouter {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public EventRouter(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "EventRouter(x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ")";
    }
}
