/*
 * A corner size fixed in dp: toPx ignores the shape's size and converts through the given Density.
 * Equality compares the size with DpUtils.areEqual, and the hash uses the float's raw bits.
 */
package unnamed;

public final class AbsoluteCornerSize implements CornerSize {
    public final float size;

    @Override
    public float toPx(long shapeSize, Density density) {
        return density.toPx(size);
    }

    @Override
    public String toString() {
        return "CornerSize(size = " + size + ".dp)";
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(size);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        else return object instanceof AbsoluteCornerSize && DpUtils.areEqual(size, ((AbsoluteCornerSize) object).size);
    }

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }
}
