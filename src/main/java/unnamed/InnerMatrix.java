package unnamed;

import java.util.Arrays;

/** One 16 x 16 matrix of cells of a matrix holder; finish clears it. */
public final class InnerMatrix {
    public final MatrixConfig config;
    public final int[] cells = new int[256];

    public InnerMatrix(MatrixConfig config) {
        this.config = config;
    }

    public final void finish() {
        Arrays.fill(cells, 0);
    }

    @Override
    public final String toString() {
        return Arrays.toString(cells);
    }
}
