package unnamed;

/** A scan result: result the decoded barcode, sourceData the frame it came from. */
public final class BarcodeResult {
    public final DecodedBarcode result;
    public final xx3 sourceData;

    public BarcodeResult(DecodedBarcode result, xx3 source) {
        this.result = result;
        this.sourceData = source;
    }
}
