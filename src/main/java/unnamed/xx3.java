package unnamed;

/** A camera frame a barcode was read from: a the image, b its ImageFormat, c its rotation in degrees. */
public final class xx3 {
    public final RawImageData a;
    public final int b;
    public final int c;

    public xx3(RawImageData image, int imageFormat, int rotation) {
        this.a = image;
        this.b = imageFormat;
        this.c = rotation;
    }
}
