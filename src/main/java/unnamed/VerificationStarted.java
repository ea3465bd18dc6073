package unnamed;

/**
 * The whole file arrived; its size and SHA-256 are checked now.
 */
public final class VerificationStarted extends UpdateState {
    public static final VerificationStarted INSTANCE = new VerificationStarted();

    private VerificationStarted() {
    }
}
