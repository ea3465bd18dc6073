/*
 * Arrangement that places items one after another with a fixed gap and then shifts them all
 * according to direction. Left to right, the items stay at the start. Otherwise the loop runs from
 * the last item and the whole block is moved to the end. spacing and spacingValue hold the same
 * value. equals and toString use spacing, and the hash also mixes in the hash of Alignments.START.
 */
package unnamed;

public final class SpacedAlignedArrangement implements Arranger, SpacedArranger {

    public final float spacing;

    public final float spacingValue;

    public SpacedAlignedArrangement(float f) {
        this.spacing = f;
        this.spacingValue = f;
    }

    @Override
    public final float getSpacing() {
        return this.spacingValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpacedAlignedArrangement)) {
            return false;
        }
        SpacedAlignedArrangement other = (SpacedAlignedArrangement) obj;
        return SpacingValues.equal(this.spacing, other.spacing);
    }

    @Override
    public final void arrange(DensityScope density, int totalSize, int[] sizes, ArrangeDirection direction, int[] outPositions) {
        if (sizes.length == 0) {
            return;
        }
        // The gap is converted to whole pixels by the density scope before any position is
        // computed.
        int spacingPx = density.roundToPx(this.spacing);
        int position = 0;
        int gap = 0;
        if (direction == ArrangeDirection.Rtl) {
            // Right to left, items are placed from the last index down. For example, with
            // totalSize 100, sizes {30, 30} and a 10px gap, index 1 is placed at 0 and index 0 at
            // 40.
            for (int index = sizes.length - 1; -1 < index; index--) {
                int size = sizes[index];
                // Each item starts at the running position, but no later than the point where it
                // still ends inside totalSize. The gap after it shrinks to whatever space is left.
                outPositions[index] = Math.min(position, totalSize - size);
                gap = Math.min(spacingPx, (totalSize - outPositions[index]) - size);
                position = outPositions[index] + size + gap;
            }
        } else {
            for (int index = 0; index < sizes.length; index++) {
                int size = sizes[index];
                outPositions[index] = Math.min(position, totalSize - size);
                gap = Math.min(spacingPx, (totalSize - outPositions[index]) - size);
                position = outPositions[index] + size + gap;
            }
        }
        // The last gap is subtracted because no item follows it. In the example, the position is
        // 80 and used is 70.
        int used = position - gap;
        if (used < totalSize) {
            // Shift every item by the alignment offset of the unused space
            int round = Math.round((1.0f + (direction == ArrangeDirection.Ltr ? -1.0f : 1.0f)) * ((totalSize - used) / 2.0f));
            for (int index = 0; index < outPositions.length; index++) {
                outPositions[index] += round;
            }
        }
    }

    @Override
    public final void arrangeInScope(int totalSize, LayoutScope scope, int[] sizes, int[] outPositions) {
        // Within a layout scope, items are always arranged left to right.
        arrange(scope, totalSize, sizes, ArrangeDirection.Ltr, outPositions);
    }

    @Override
    public final int hashCode() {
        int floatToIntBits = ((Float.floatToIntBits(this.spacing) * 31) + 1231) * 31;
        return Alignments.START.hashCode() + floatToIntBits;
    }

    @Override
    public final String toString() {
        return "Arrangement#spacedAligned(" + SpacingValues.asString(this.spacing) + ", " + Alignments.START + ')';
    }
}
