package unnamed;

/**
 * A provider that may be supplied later: delegate holds the supplied provider, or EMPTY_PROVIDER while none was supplied;
 * handler is waiting for it.
 */
public final class OptionalProvider implements b63 {
    public static final b63 EMPTY_PROVIDER = () -> null;
    public DeferredHandler handler;
    public b63 delegate;

    public OptionalProvider(DeferredHandler handler, b63 delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
