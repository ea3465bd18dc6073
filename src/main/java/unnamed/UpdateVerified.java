package unnamed;

/**
 * The APK passed the size, SHA-256, package and signer checks.
 */
public final class UpdateVerified extends UpdateState {
    public static final UpdateVerified INSTANCE = new UpdateVerified();

    private UpdateVerified() {
    }
}
