package unnamed;

/** Camera image bytes (a) with width b and height c. */
public final class RawImageData {
    public final byte[] a;
    public final int b;
    public final int c;

    public RawImageData(byte[] data, int width, int height) {
        this.a = data;
        this.b = width;
        this.c = height;
    }
}
