/*
 * A point that adds a float scale and an int flags value to the two coordinates it passes to
 * PointBase.
 */
package unnamed;

public final class ScaledPoint extends PointBase {

    public final float scale;

    public final int flags;

    public ScaledPoint(float px, float py, float pa, int pflags) {
        super(px, py);
        this.scale = pa;
        this.flags = pflags;
    }
}
