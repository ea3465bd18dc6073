package unnamed;

/**
 * The phase of a plain touch event. StreamInputHandler tests the ordinals: DOWN (0) ends a
 * discard, UP (3) and CANCEL (4) end it but are still swallowed.
 */
public enum TouchPhase {
    DOWN, MOVE, POINTER_CHANGE, UP, CANCEL, OTHER
}
