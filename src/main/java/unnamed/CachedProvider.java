package unnamed;

/** A provider that makes its value once and then hands out the same one. */
public final class CachedProvider implements ProviderHandle {
    private final ProviderHandle source;
    private Object value;

    public CachedProvider(ProviderHandle source) {
        this.source = source;
    }

    @Override
    public synchronized Object get() {
        if (value == null) {
            value = source.get();
        }
        return value;
    }
}
