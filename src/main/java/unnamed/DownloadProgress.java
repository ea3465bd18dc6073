package unnamed;

/**
 * downloaded of total bytes have arrived from the current mirror.
 */
public final class DownloadProgress extends UpdateState {
    public final long downloaded;
    public final long total;

    public DownloadProgress(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }
}
