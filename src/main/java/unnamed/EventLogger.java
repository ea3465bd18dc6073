package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Logs measurement events of its service: it records them and sends nothing. */
public final class EventLogger {
    public final Object service;
    public final List<String> names = new ArrayList<>();
    public final List<Bundle> params = new ArrayList<>();

    public EventLogger(MeasurementService service) {
        this.service = service;
    }

    public synchronized void logEvent(String origin, String name, Bundle bundle, boolean b1, boolean b2, long timeMs) {
        Bundle copy = bundle == null ? new Bundle() : new Bundle(bundle);
        copy.putString("_o", origin);
        copy.putLong("_t", timeMs);
        names.add(name);
        params.add(copy);
    }
}
