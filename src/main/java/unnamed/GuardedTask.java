package unnamed;

/**
 * Runs a scheduled panel task (kind 4) unless the panel was released since, or, when the token
 * is a session generation, the session has moved on.
 */
public final class GuardedTask implements Runnable {
    public final int kind;
    public final long token;
    public final SecondScreenPanel2 owner;
    public final PanelTask task;

    public GuardedTask(int kind, long token, SecondScreenPanel2 owner, PanelTask task) {
        this.kind = kind;
        this.token = token;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        SessionGuard guard = owner.session;
        if (guard.released || (token != 0L && token != guard.generation)) {
            return;
        }
        task.run();
    }
}
