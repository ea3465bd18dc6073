package unnamed;

/**
 * A point mapped into stream content: x and y in content units, normX and normY as 0..1 fractions
 * of the content, and whether the point lay inside the content before clamping.
 */
public final class MappedPoint {
    public final float x;
    public final float y;
    public final float normX;
    public final float normY;
    public final boolean inside;

    public MappedPoint(float x, float y, float normX, float normY, boolean inside) {
        this.x = x;
        this.y = y;
        this.normX = normX;
        this.normY = normY;
        this.inside = inside;
    }
}
