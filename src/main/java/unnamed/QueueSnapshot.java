package unnamed;

import java.util.List;

/** What a request queue's listeners see: its generation, whether the last request succeeded, and the displays it last reported. */
public final class QueueSnapshot {
    public final long generation;
    public final boolean ready;
    public final List displays;

    public QueueSnapshot(long generation, boolean ready, List displays) {
        this.generation = generation;
        this.ready = ready;
        this.displays = displays;
    }
}
