package unnamed;

/** How many inner matrices a matrix holder keeps. */
public final class MatrixConfig {
    public final int count;

    public MatrixConfig(int count) {
        this.count = count;
    }
}
