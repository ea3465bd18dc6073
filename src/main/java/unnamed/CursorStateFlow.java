package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/** The latest cursor state and the sinks that want each new one. */
public final class CursorStateFlow {
    public final CopyOnWriteArrayList<EventSink> collectors = new CopyOnWriteArrayList<>();
    public volatile CursorState value;

    public final void emit(CursorState state) {
        value = state;
        for (EventSink collector : collectors) {
            collector.invoke(state);
        }
    }
}
