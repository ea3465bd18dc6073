package unnamed;

/**
 * The anti-rollback state kept between checks: the highest manifest sequence and offered
 * versionCode seen, and checkpoint, the manifest hash at that sequence (blank before the first).
 */
public final class Checkpoint {
    public final long sequence;
    public final long versionCode;
    public final String checkpoint;

    public Checkpoint(long sequence, long versionCode, String checkpoint) {
        this.sequence = sequence;
        this.versionCode = versionCode;
        this.checkpoint = checkpoint;
    }
}
