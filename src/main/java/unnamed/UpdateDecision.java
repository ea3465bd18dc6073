package unnamed;

/**
 * selectUpdate's answer: the status for this device, the matching release, and the checkpoint to
 * keep for the next check.
 */
public final class UpdateDecision {
    public final UpdateStatus status;
    public final UpdateInfo release;
    public final Checkpoint checkpoint;

    public UpdateDecision(UpdateStatus status, UpdateInfo release, Checkpoint checkpoint) {
        this.status = status;
        this.release = release;
        this.checkpoint = checkpoint;
    }
}
