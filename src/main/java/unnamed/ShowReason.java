package unnamed;

/** Why a panel is shown. */
public enum ShowReason {
    EXPLICIT_USER_TOGGLE,
    SESSION_START
}
