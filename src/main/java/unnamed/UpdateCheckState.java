package unnamed;

/**
 * What the update check keeps between runs (PendingKeys.loadState/saveState): when the last check
 * succeeded and when one last failed (epoch ms, 0 for never), the release it offered (null when
 * none is newer), and the anti-rollback checkpoint.
 */
public final class UpdateCheckState {
    public long lastCheckTime;
    public long lastFailureTime;
    public UpdateInfo latestRelease;
    public Checkpoint checkpoint;

    public UpdateCheckState(long lastCheckTime, long lastFailureTime, UpdateInfo latestRelease, Checkpoint checkpoint) {
        this.lastCheckTime = lastCheckTime;
        this.lastFailureTime = lastFailureTime;
        this.latestRelease = latestRelease;
        this.checkpoint = checkpoint;
    }
}
