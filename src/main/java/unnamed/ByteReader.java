package unnamed;

/** Luminance of an image, row by row (one byte per pixel), that a binarizer reads. */
public abstract class ByteReader {
    public final int width;
    public final int height;

    protected ByteReader(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Row y into row (or a new array when row is null or too small). */
    public abstract byte[] getRow(int y, byte[] row);

    /** All rows, top to bottom. */
    public abstract byte[] getMatrix();
}
