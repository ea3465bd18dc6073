package unnamed;

/**
 * A provider that may be supplied later: delegate holds the supplied provider, or EMPTY_PROVIDER while none was supplied;
 * handler is waiting for it.
 */
public final class OptionalProvider implements Provider {
    public static final Provider EMPTY_PROVIDER = () -> null;
    public DeferredHandler handler;
    public Provider delegate;

    public OptionalProvider(DeferredHandler handler, Provider delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
