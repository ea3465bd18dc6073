/*
 * Supplies the shared Marker(6) constant as its default value. changed starts false.
 */
package unnamed;

public final class DefaultProvider extends BaseProvider implements ValueProvider {
    public static final Marker DEFAULT_VALUE = new Marker(6);
    public boolean changed = false;

    @Override
    public final Object getDefaultValue() {
        return DEFAULT_VALUE;
    }
}
