package unnamed;

/** Finds a transport backend by name (null when none is registered). */
public interface BackendRegistry {
    RegisteredBackend find(String name);
}
