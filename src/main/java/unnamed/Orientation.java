package unnamed;

/**
 * Exactly two axis values; no default is defined here.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
