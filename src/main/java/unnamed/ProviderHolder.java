package unnamed;

public abstract class ProviderHolder {
    /**
     * Volatile, so a provider replaced on one thread is seen by others.
     */
    public static volatile ServiceProvider provider = Defaults.DEFAULT_PROVIDER;
    public static final Object lock = new Object();
}
