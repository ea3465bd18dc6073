package unnamed;

/** The source side of a socket connection (its owner holds the socket). */
public final class SocketSource implements StreamSource {
    public final Object owner;

    public SocketSource(Object owner) {
        this.owner = owner;
    }
}
