package unnamed;

/** Provides a service; ProviderHolder keeps the one in use. */
public interface ServiceProvider {
}
