package unnamed;

/** What the installed edition allows; the selector asks it about the dual-screen device. */
public enum EditionState {
    EDITION_ALLOWS_THOR,
    EDITION_DOES_NOT_ALLOW_THOR
}
