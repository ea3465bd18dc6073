package unnamed;

/** The left or right analog stick. */
public enum StickSide {
    LEFT,
    RIGHT
}
