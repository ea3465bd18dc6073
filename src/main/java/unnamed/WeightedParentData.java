/*
 * Holds a weight and a fill flag for a layout child, with value equality, a matching hash and a
 * readable text form.
 */
package unnamed;

public final class WeightedParentData {
    public float weight;
    public boolean fill;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WeightedParentData) {
                WeightedParentData rowColumnParentData = (WeightedParentData) obj;
                // Float.compare, unlike ==, treats NaN as equal to itself and 0.0 as different
                // from -0.0, which agrees with floatToIntBits in hashCode.
                if (Float.compare(this.weight, rowColumnParentData.weight) == 0 && this.fill == rowColumnParentData.fill) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // the two always-null trailing fields fold into the factor 31 * 31
        return ((Float.floatToIntBits(this.weight) * 31) + (this.fill ? 1231 : 1237)) * 961;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RowColumnParentData(weight=");
        sb.append(this.weight);
        sb.append(", fill=");
        // The text names the type RowColumnParentData and always prints crossAxisAlignment and
        // flowLayoutData as null.
        return ActivityUtils.closeWith(sb, this.fill, ", crossAxisAlignment=null, flowLayoutData=null)");
    }
}
