package unnamed;

/** Maps a native library of one architecture to its build id. */
public abstract class ArchMapping {
}
