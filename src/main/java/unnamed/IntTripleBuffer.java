/*
 * Holds three int arrays of equal length, chosen once at construction: 16 slots each when kind is
 * 1, and 10 for any other kind.
 */
package unnamed;

public final class IntTripleBuffer {
    public final int[] primary;
    public final int[] secondary;
    public final int[] tertiary;

    public IntTripleBuffer(int kind) {
        switch (kind) {
            case 1:
                this.primary = new int[16];
                this.secondary = new int[16];
                this.tertiary = new int[16];
                return;
            default:
                this.primary = new int[10];
                this.secondary = new int[10];
                this.tertiary = new int[10];
                return;
        }
    }
}
