package unnamed;

/**
 * Scroll orientation.
 */
public enum ScrollOrientation {
    Vertical,
    Horizontal
}
