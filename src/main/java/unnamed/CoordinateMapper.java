package unnamed;

/**
 * Turns relative mouse motion into an absolute pointer: each move of (dx, dy) in a reference
 * size of width x height moves the pointer by that fraction, kept within 0..1. The pointer
 * starts in the middle.
 */
public final class CoordinateMapper {
    public float x = 0.5f;
    public float y = 0.5f;

    public MappedPoint map(int dx, int dy, int width, int height) {
        x = ClampKt.clamp(x + (float) dx / Math.max(1, width), 0f, 1f);
        y = ClampKt.clamp(y + (float) dy / Math.max(1, height), 0f, 1f);
        return new MappedPoint(x, y, x, y, true);
    }
}
