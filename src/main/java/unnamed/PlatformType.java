package unnamed;

/** The host's operating system, as far as the panels' keyboard layout cares. */
public enum PlatformType {
    WINDOWS,
    MACOS,
    LINUX
}
