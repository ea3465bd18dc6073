package unnamed;

import android.os.RemoteException;

/** The measurement service's API that event listeners register with. */
public interface MeasurementApi {
    void registerOnMeasurementEventListener(EventListenerProxy proxy) throws RemoteException;
}
