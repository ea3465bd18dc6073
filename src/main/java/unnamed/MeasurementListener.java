package unnamed;

import android.os.Bundle;

/** Told of each measurement event: its origin, name and parameters. */
public interface MeasurementListener {
    void onEvent(String origin, String name, Bundle params);
}
