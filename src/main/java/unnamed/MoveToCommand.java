/*
 * An immutable path command holding a target point; it passes 3 to PathNode and compares by its
 * two coordinates.
 */
package unnamed;

public final class MoveToCommand extends PathNode {

    public MoveToCommand(float x, float y) {
        super(3);
        this.x = x;
        this.y = y;
    }

    public final float x;
    public final float y;

    @Override
    public String toString() {
        return ActivityUtils.appendAndToString(new StringBuilder("MoveTo(x=").append(this.x).append(", y="), this.y, ')');
    }

    @Override
    public int hashCode() {
        // Uses raw float bits to match equals' Float.compare. Both treat 0.0 and -0.0 as different
        // and NaN as equal to itself, so the hash and equality agree.
        int result = Float.floatToIntBits(this.x) * 31;
        return Float.floatToIntBits(this.y) + result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MoveToCommand)) {
            return false;
        } else {
            MoveToCommand that = (MoveToCommand) other;
            if (Float.compare(this.x, that.x) != 0) {
                return false;
            } else {
                return Float.compare(this.y, that.y) == 0;
            }
        }
    }
}
