/*
 * Provider whose get returns the value held by its LazyHolder, built around a MeasurementFlags2
 * and cast to that type; INSTANCE is the shared supplier.
 */
package unnamed;

public final class SingletonSupplier implements Provider2
{

    public static final SingletonSupplier INSTANCE = new SingletonSupplier();

    public SingletonSupplier()
    {
    }

    public final LazyHolder supplier = new LazyHolder(new MeasurementFlags2());

    @Override
    public final Object get()
    {
        return (MeasurementFlags2) this.supplier.value;
    }
}
