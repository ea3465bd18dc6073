package unnamed;

/** Slot of the game for a statistics overlay; the performance overlay does that job now. */
public final class StatsOverlay {
}
