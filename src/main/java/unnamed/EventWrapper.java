package unnamed;

/** An event payload with its priority. */
public final class EventWrapper {
    public final Object payload;
    public final EventPriority priority;

    public EventWrapper(Object payload, EventPriority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
