package unnamed;

import android.content.Context;

/**
 * The controller handler's link to a bound service (ConnectionHelper.connector): the binding's
 * connection (listener), the service once bound (remoteService, a RemoteService of kind 2 around
 * its binder), and the id of the request outstanding on it (0 for none). Game.onDestroy cancels
 * that request and unbinds.
 */
public final class ServiceConnector {
    public final Context context;
    public final ServiceConnectionListener listener;
    public volatile Object remoteService;
    public volatile int connectionId;
    /** Nothing more is taken from the service: a binding that completes later is undone at once. */
    public volatile boolean disconnected;

    public ServiceConnector(Context context) {
        this.context = context;
        this.listener = new ServiceConnectionListener(this);
    }

    public void disconnect() {
        disconnected = true;
    }
}
