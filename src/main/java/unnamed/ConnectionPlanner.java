package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Plans the connection attempts of one call: plan() yields the next attempt, deferredPlans holds
 * follow-up attempts returned by earlier ones (tried first), hasNext tells whether any route is
 * left after a failure.
 */
public abstract class ConnectionPlanner {
    public final Call call;
    public final ArrayDeque<ConnectionPlan> deferredPlans = new ArrayDeque<>();

    protected ConnectionPlanner(Call call) {
        this.call = call;
    }

    /** The next attempt: a deferred one if any, else a new one from the remaining routes. */
    public final ConnectionPlan plan() throws IOException {
        ConnectionPlan deferred = deferredPlans.pollFirst();
        return deferred != null ? deferred : planNew();
    }

    protected abstract ConnectionPlan planNew() throws IOException;

    /** Whether another attempt is possible; failedConnection is the connection that just failed, if any. */
    public abstract boolean hasNext(Object failedConnection);

    /** The call being connected; canceled stops the attempts. */
    public static final class Call {
        public volatile boolean canceled;
    }
}
