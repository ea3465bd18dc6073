package unnamed;

/** A histogram without two separate peaks, so no black point is found. */
public final class PeakNotFoundException extends Exception {
    public static final PeakNotFoundException instance = new PeakNotFoundException();
}
