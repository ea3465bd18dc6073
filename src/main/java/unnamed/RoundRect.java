/*
 * Immutable rectangle given by its four edges, with one packed radius value per corner. Each
 * corner long holds the x radius as float bits in its high 32 bits and the y radius in its low 32
 * bits. Equality compares edges with Float.compare and corners with ClampKt.isSame, and hashCode
 * folds the same eight values together with a multiplier of 31.
 */
package unnamed;

public final class RoundRect {

    public final float left;

    public final float top;

    public final float right;

    public final float bottom;

    public final long topLeft;

    public final long topRight;

    public final long bottomRight;

    public final long bottomLeft;

    static {
        ClampKt.of(0.0f, 0.0f, 0.0f, 0.0f, 0L);
    }

    public RoundRect(float left, float top, float right, float bottom, long topLeft, long topRight, long bottomRight, long bottomLeft) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    /**
     * Height and width are plain differences, so reversed edges give negative values.
     */
    public final float getHeight() {
        return this.bottom - this.top;
    }

    public final float getWidth() {
        return this.right - this.left;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RoundRect) {
                RoundRect roundRect = (RoundRect) other;
                // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f,
                // unlike the == operator.
                if (Float.compare(this.left, roundRect.left) == 0 && Float.compare(this.top, roundRect.top) == 0 && Float.compare(this.right, roundRect.right) == 0 && Float.compare(this.bottom, roundRect.bottom) == 0 && ClampKt.isSame(this.topLeft, roundRect.topLeft) && ClampKt.isSame(this.topRight, roundRect.topRight) && ClampKt.isSame(this.bottomRight, roundRect.bottomRight) && ClampKt.isSame(this.bottomLeft, roundRect.bottomLeft)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each long corner is folded to an int by XOR of its high and low halves, then added to
        // the running total after it is multiplied by 31, in the order topLeft, topRight,
        // bottomRight, bottomLeft.
        int combined = MessageFormatter.combine(this.bottom, MessageFormatter.combine(this.right, MessageFormatter.combine(this.top, Float.floatToIntBits(this.left) * 31, 31), 31), 31);
        long topLeft = this.topLeft;
        long topRight = this.topRight;
        long bottomRight = this.bottomRight;
        long bottomLeft = this.bottomLeft;
        return ((int) (bottomLeft ^ (bottomLeft >>> 32)))
                + (((int) (bottomRight ^ (bottomRight >>> 32))) + (((int) (topRight ^ (topRight >>> 32))) + (((int) (topLeft ^ (topLeft >>> 32))) + combined) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        String rect = InputSourceFactory.formatFloat(this.left) + ", " + InputSourceFactory.formatFloat(this.top) + ", " + InputSourceFactory.formatFloat(this.right) + ", " + InputSourceFactory.formatFloat(this.bottom);
        long topLeft = this.topLeft;
        long topRight = this.topRight;
        boolean sameTop = ClampKt.isSame(topLeft, topRight);
        long bottomRight = this.bottomRight;
        long bottomLeft = this.bottomLeft;
        // When any corner differs from the others, all four corners are printed one by one in
        // unpacked form.
        if (!sameTop || !ClampKt.isSame(topRight, bottomRight) || !ClampKt.isSame(bottomRight, bottomLeft)) {
            return "RoundRect(rect=" + rect + ", topLeft=" + ((Object) ClampKt.unpack(topLeft)) + ", topRight=" + ((Object) ClampKt.unpack(topRight)) + ", bottomRight=" + ((Object) ClampKt.unpack(bottomRight)) + ", bottomLeft=" + ((Object) ClampKt.unpack(bottomLeft)) + ')';
        }
        // All corners share one radius: x lives in the high 32 bits, y in the low 32 bits
        float radiusX = Float.intBitsToFloat((int) (topLeft >> 32));
        // With equal corners the string is shortened: x 8 and y 8 prints a single radius, while x
        // 8 and y 4 prints separate x and y values.
        if (radiusX == Float.intBitsToFloat((int) (topLeft & 4294967295L))) {
            return "RoundRect(rect=" + rect + ", radius=" + InputSourceFactory.formatFloat(Float.intBitsToFloat((int) (topLeft >> 32))) + ')';
        }
        return "RoundRect(rect=" + rect + ", x=" + InputSourceFactory.formatFloat(Float.intBitsToFloat((int) (topLeft >> 32))) + ", y=" + InputSourceFactory.formatFloat(Float.intBitsToFloat((int) (topLeft & 4294967295L))) + ')';
    }
}
