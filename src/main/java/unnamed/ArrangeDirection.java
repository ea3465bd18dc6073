package unnamed;

/**
 * Layout direction: left to right or right to left.
 */
public enum ArrangeDirection {
    Ltr,
    Rtl
}
