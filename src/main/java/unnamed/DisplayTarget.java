package unnamed;

/** Where the video goes: the activity's own view or the external display's. */
public enum DisplayTarget {
    MAIN,
    EXTERNAL
}
