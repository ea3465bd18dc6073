package unnamed;

/**
 * What a full buffer does with a new value.
 */
public enum BufferOverflow {
    DROP_OLDEST
}
