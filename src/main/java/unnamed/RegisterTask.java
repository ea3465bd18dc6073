package unnamed;

import android.os.RemoteException;
import android.util.Log;

/** Kind 2: registers an event listener proxy with the host's service, when it has one. */
public final class RegisterTask implements Runnable {
    public final MeasurementHost host;
    public final EventListenerProxy proxy;
    public final int kind;

    public RegisterTask(MeasurementHost host, EventListenerProxy proxy, int kind) {
        this.host = host;
        this.proxy = proxy;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2 && host.service != null) {
            try {
                host.service.registerOnMeasurementEventListener(proxy);
            } catch (RemoteException | RuntimeException e) {
                Log.w(host.tag, "Failed to register event listener", e);
            }
        }
    }
}
