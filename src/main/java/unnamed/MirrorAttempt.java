package unnamed;

/**
 * The previous mirror failed; mirror number attempt (from 1) of total is tried now.
 */
public final class MirrorAttempt extends UpdateState {
    public final int attempt;
    public final int total;

    public MirrorAttempt(int attempt, int total) {
        this.attempt = attempt;
        this.total = total;
    }
}
