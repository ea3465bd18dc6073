package unnamed;

/** Lifetime of a panel session: released when it ended; generation moves on at every release and reuse. */
public final class SessionGuard {
    public long generation;
    public boolean released;
}
