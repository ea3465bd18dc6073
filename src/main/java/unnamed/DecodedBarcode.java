package unnamed;

import java.util.Map;

/** A decoded barcode: its text, its raw bytes, its corner points (resultPoints), its format, its metadata by ResultMetadataType key. */
public final class DecodedBarcode {
    public final String text;
    public final byte[] rawBytes;
    public final Object[] resultPoints;
    public final Object format;
    public Map<ResultMetadataType, Object> resultMetadata;

    public DecodedBarcode(String text, byte[] rawBytes, Object[] points, Object format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = points;
        this.format = format;
    }
}
