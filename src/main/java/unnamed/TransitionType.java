/*
 * Two transition kinds, declared in the ordinal order shown.
 */
package unnamed;

public enum TransitionType {
    SLIDE_SNAPSHOT, // 0
    SHORT_FADE;     // 1
}
