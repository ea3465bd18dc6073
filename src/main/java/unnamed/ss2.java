package unnamed;

/**
 * Scroll orientation.
 */
public enum ss2 {
    Vertical,
    Horizontal
}
