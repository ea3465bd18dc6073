package unnamed;

/**
 * A measured child whose size is set packed (width in the upper 32 bits, height in the lower).
 */
public abstract class MeasuredItem extends ChildPlacement {
    public long measuredSize;

    public final void setMeasuredSize(long size) {
        this.measuredSize = size;
        this.width = (int) (size >> 32);
        this.height = (int) size;
    }
}
