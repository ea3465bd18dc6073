package unnamed;

/** Slot of the game for an input overlay; nothing fills it. */
public final class InputOverlay {
}
