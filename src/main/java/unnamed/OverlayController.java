package unnamed;

/** Slot of the game for an overlay controller; nothing fills it. */
public final class OverlayController {
}
