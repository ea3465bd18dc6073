package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Per-host values kept while the activity lives, by host id. */
public final class StreamRegistry {
    private final Map<String, Object> values = new HashMap<>();

    public synchronized Object get(String hostId) {
        return values.get(hostId);
    }

    public synchronized void put(String hostId, Object value) {
        values.put(hostId, value);
    }
}
