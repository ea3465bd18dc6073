package unnamed;

/**
 * A provider that may be supplied later: b holds the delegate, or d while none was supplied; a is the handler
 * waiting for it.
 */
public final class ps2 implements b63 {
    public static final b63 d = () -> null;
    public os0 a;
    public b63 b;

    public ps2(os0 handler, b63 delegate) {
        this.a = handler;
        this.b = delegate;
    }

    @Override
    public Object get() {
        return b.get();
    }
}
