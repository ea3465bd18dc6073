/*
 * Enumerates the two letter-case choices, upper and lower, with no other data.
 */
package unnamed;

public enum Case {
    UPPER,
    LOWER
}
