package unnamed;

import android.content.Context;

/**
 * The app's one store of host records, as the stream screen gets it (HostStore.provider.get). It
 * holds the application context the records belong to.
 */
public final class HostStore {
    /** Hands out the process's one HostStore, made for the first context asked with. */
    public static final Provider provider = new Provider();

    public final Context context;

    private HostStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final class Provider {
        private HostStore store;

        public synchronized HostStore get(Context context) {
            if (store == null) {
                store = new HostStore(context);
            }
            return store;
        }
    }
}
