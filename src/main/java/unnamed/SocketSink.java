package unnamed;

/** The sink side of a socket connection (its owner holds the socket). */
public final class SocketSink implements StreamSink {
    public final Object owner;

    public SocketSink(Object owner) {
        this.owner = owner;
    }
}
