package unnamed;

/** Which of the app's processes a caller is: the main one, the lower-stream one, or neither. */
public enum Channel {
    PRIMARY,
    SECONDARY,
    UNKNOWN
}
