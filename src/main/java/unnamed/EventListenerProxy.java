package unnamed;

import android.os.Bundle;

/** Passes measurement events from the service to an app listener. */
public final class EventListenerProxy {
    public final MeasurementListener listener;

    public EventListenerProxy(MeasurementListener listener) {
        this.listener = listener;
    }

    public void onEvent(String origin, String name, Bundle params, long timestampMs) {
        listener.onEvent(origin, name, params);
    }
}
