/*
 * Immutable value pair of measured entries and a float, compared by value; the constructor's
 * totalPhysicalSize argument is stored as aspectRatio.
 */
package unnamed;

import java.util.List;

public final class LayoutInfo {
    public final float aspectRatio;
    public final List entries;

    public LayoutInfo(List measuredEntries, float totalPhysicalSize) {
        super();
        this.entries = measuredEntries;
        this.aspectRatio = totalPhysicalSize;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LayoutInfo)) return false;
        LayoutInfo other = (LayoutInfo) obj;
        // Float.compare counts NaN as equal to itself and 0.0 as unequal to -0.0, which agrees
        // with floatToIntBits in hashCode.
        return this.entries.equals(other.entries) && Float.compare(this.aspectRatio, other.aspectRatio) == 0;
    }

    @Override
    public final int hashCode() {
        int result = this.entries.hashCode();
        return Float.floatToIntBits(this.aspectRatio) + result * 31;
    }

    @Override
    public final String toString() {
        return "Layout(entries=" + this.entries + ", aspectRatio=" + this.aspectRatio + ")";
    }
}
