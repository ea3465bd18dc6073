package unnamed;

/** A camera frame a barcode was read from: data the image, imageFormat its ImageFormat, rotation its rotation in degrees. */
public final class SourceData {
    public final RawImageData data;
    public final int imageFormat;
    public final int rotation;

    public SourceData(RawImageData image, int imageFormat, int rotation) {
        this.data = image;
        this.imageFormat = imageFormat;
        this.rotation = rotation;
    }
}
