package unnamed;

/** What is done with a decoded output buffer when it is handed back to the codec. */
public enum ReleaseDecision {
    /** The buffer is from an older codec: it is not given to the current one. */
    REJECT_STALE_CODEC,
    /** The buffer is from the current codec but was meant for an older target: released unrendered. */
    DROP_SAME_CODEC_STALE_TARGET,
    /** The buffer is for the current codec and target. */
    RENDER
}
