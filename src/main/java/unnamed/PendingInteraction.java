package unnamed;

/** The bridge interaction being written right now: its session, generation and connection. */
public final class PendingInteraction {
    public final String sessionId;
    public final long generation;
    public final ConfigHolder2 factory;

    public PendingInteraction(String sessionId, long generation, ConfigHolder2 factory) {
        this.sessionId = sessionId;
        this.generation = generation;
        this.factory = factory;
    }
}
