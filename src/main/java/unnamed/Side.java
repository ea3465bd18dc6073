/*
 * An enum with two constants, LEFT and RIGHT.
 */
package unnamed;

public enum Side {
    LEFT,
    RIGHT;

    Side() {
    }
}
