package unnamed;

/**
 * Why selectUpdate refused a manifest.
 */
public enum ErrorCode {
    INVALID_TARGET,
    INVALID_CHECKPOINT,
    CHANNEL_MISMATCH,
    SEQUENCE_ROLLBACK,
    SEQUENCE_EQUIVOCATION,
    TARGET_NOT_FOUND,
    VERSION_ROLLBACK
}
