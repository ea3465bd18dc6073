package unnamed;

/** What the launch hand-off says about the host display the stream shows. */
public enum ViewportInfo {
    UNKNOWN,
    EXPLICIT_VIRTUAL,
    PHYSICAL
}
