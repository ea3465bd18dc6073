package unnamed;

/** A Reed-Solomon decode that found too many errors. */
public final class DecodeFailure extends Exception {
    public DecodeFailure(String message) {
        super(message);
    }
}
