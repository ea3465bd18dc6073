package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The ServiceConnection of a ServiceConnector: puts the bound service into it, or unbinds when it was disconnected meanwhile. */
public final class ServiceConnectionListener implements ServiceConnection {
    public final ServiceConnector connector;

    public ServiceConnectionListener(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (connector.disconnected) {
            connector.context.unbindService(this);
            return;
        }
        connector.remoteService = new RemoteService(2, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connector.remoteService = null;
        connector.connectionId = 0;
    }
}
