package unnamed;

/** A transport backend known by name. */
public interface RegisteredBackend {
}
