package unnamed;

import android.content.Context;

public abstract class Dispatcher {

    /**
     * Negative, zero or positive as first is less than, equal to or greater than second.
     */
    public static int compare(int first, int second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    /** The client's TLS identity towards its hosts, kept in context's files. */
    public static ClientCryptoProvider cryptoProvider(Context context) {
        return new ClientCryptoProvider(context);
    }
}
