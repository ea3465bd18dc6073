package unnamed;

/** A handle that provides a dependency. */
public interface ProviderHandle {
    Object get();
}
