package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Idle connections kept for reuse: at most maxIdle, each for keepAliveNanos; cleanupTask closes the stale ones. */
public final class IdlePool {
    public int maxIdle;
    public long keepAliveNanos;
    public CleanupQueue cleanupQueue;
    public CloserTask cleanupTask;
    public ConcurrentLinkedQueue<PooledConnection> connections;
}
