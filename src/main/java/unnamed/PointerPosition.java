package unnamed;

/** A pointer position as fractions of the stream. */
public final class PointerPosition {
    public final float x;
    public final float y;

    public PointerPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
