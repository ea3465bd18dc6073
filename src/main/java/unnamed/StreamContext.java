package unnamed;

/** The connection a piece of stream work belongs to and the generation it started in. */
public final class StreamContext {
    public final ConfigHolder2 connection;
    public final long generation;

    public StreamContext(ConfigHolder2 connection, long generation) {
        this.connection = connection;
        this.generation = generation;
    }
}
