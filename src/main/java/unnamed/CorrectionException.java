package unnamed;

/** A barcode whose error correction failed. */
public final class CorrectionException extends Exception {
    public static CorrectionException create() {
        return new CorrectionException();
    }
}
