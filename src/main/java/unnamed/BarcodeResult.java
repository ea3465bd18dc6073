package unnamed;

/** A scan result: result the decoded barcode, sourceData the frame it came from. */
public final class BarcodeResult {
    public final DecodedBarcode result;
    public final SourceData sourceData;

    public BarcodeResult(DecodedBarcode result, SourceData source) {
        this.result = result;
        this.sourceData = source;
    }
}
