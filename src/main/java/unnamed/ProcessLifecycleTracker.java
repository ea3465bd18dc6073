package unnamed;

/** Counts started and resumed activities of the process and sends its pause/stop events once (SwitchedTask 4). */
public final class ProcessLifecycleTracker {
    public final LifecycleStateRegistry registry = new LifecycleStateRegistry();
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;
}
