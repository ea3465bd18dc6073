package unnamed;

/** A host connection opened for one request, with the stream connection (and its session) it belongs to. */
public final class ConnectionHandle {
    public final HostConnection host;
    public final ConfigHolder2 state;

    public ConnectionHandle(HostConnection host, ConfigHolder2 state) {
        this.host = host;
        this.state = state;
    }
}
