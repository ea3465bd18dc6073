package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named transport: it keeps the events scheduled on it and sends nothing. */
public final class EventTransport {
    public final String name;
    public final EncodingName encoding;
    public final WindowUtils transformer;
    public final List<EventWrapper> scheduled = new ArrayList<>();

    public EventTransport(String name, EncodingName encoding, WindowUtils transformer) {
        this.name = name;
        this.encoding = encoding;
        this.transformer = transformer;
    }

    public synchronized void schedule(EventWrapper event, Callback callback) {
        scheduled.add(event);
        callback.onResult(null);
    }
}
