package unnamed;

/** A lock that a dependency waits on. */
public interface Mutex {
}
