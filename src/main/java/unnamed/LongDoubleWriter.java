/*
 * MeasuredItem whose measured size packs two ints into one long. The low int is masked to 32
 * unsigned bits first, so high 1 and low -1 give 0x1FFFFFFFF rather than a sign-extended -1.
 * writeValue picks one of three private writers by kind.
 */
package unnamed;

public final class LongDoubleWriter extends MeasuredItem {
    public final int kind;

    private final void writeFirst(long value, float weight, CancelHandler handler) {
    }

    private final void writeSecond(long value, float weight, CancelHandler handler) {
    }

    private final void writeThird(long value, float weight, CancelHandler handler) {
    }

    public LongDoubleWriter(int high, int low, int kind) {
        super();
        this.kind = kind;
        // packs high into the upper 32 bits and low into the lower 32 bits
        setMeasuredSize(low & 4294967295L | ((long) high << 32));
    }

    @Override
    public final void writeValue(long value, float weight, CancelHandler handler) {
        // Kind 1 and kind 2 each have their own writer; every other kind, including 0, uses the
        // third.
        switch(kind) {
            case 1:
                this.writeFirst(value, weight, handler);
                break;
            case 2:
                this.writeSecond(value, weight, handler);
                break;
            default:
                this.writeThird(value, weight, handler);
                break;
        }
    }

}
