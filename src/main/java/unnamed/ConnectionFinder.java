package unnamed;

/** Finds a connection for an exchange of a pooled HTTP client, trying the routes its planner yields. */
public interface ConnectionFinder {
    PooledConnection findConnection();

    ConnectionPlanner getPlanner();
}
