package unnamed;

/** The masked action of a motion event, as DualStreamGestureFilter reads it. */
public enum PointerPhase {
    DOWN, UP, MOVE, CANCEL, POINTER_DOWN, POINTER_UP, OTHER
}
