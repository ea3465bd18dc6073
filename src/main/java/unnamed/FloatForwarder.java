/*
 * FloatBase subclass whose set(index, value) is forwarded to its delegate through the static
 * FloatDelegate.store.
 */
package unnamed;

public final class FloatForwarder extends FloatBase {

    public final FloatDelegate delegate;

    public FloatForwarder(FloatDelegate delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public final void set(int index, float value) {
        FloatDelegate.store(this.delegate, index, value);
    }
}
