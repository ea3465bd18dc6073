package unnamed;

/**
 * The download began; mirrorCount mirrors may be tried in turn.
 */
public final class DownloadStarted extends UpdateState {
    public final int mirrorCount;

    public DownloadStarted(int mirrorCount) {
        this.mirrorCount = mirrorCount;
    }
}
