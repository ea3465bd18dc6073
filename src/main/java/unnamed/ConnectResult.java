package unnamed;

/** Outcome of a connection step: another attempt to make next, a failure, or neither (go on). */
public final class ConnectResult {
    public final ConnectionPlan nextPlan;
    public final Throwable throwable;

    public ConnectResult(ConnectionPlan nextPlan, Throwable throwable) {
        this.nextPlan = nextPlan;
        this.throwable = throwable;
    }
}
