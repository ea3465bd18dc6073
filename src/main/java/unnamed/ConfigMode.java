package unnamed;

/** Mode of the frame-generation state; NORMAL is the one the code sets, on setup and on release. */
public enum ConfigMode {
    NORMAL
}
