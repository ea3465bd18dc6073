package unnamed;

/** A request to send events: id names the backend. */
public final class TransportRequest {
    public final String id;

    public TransportRequest(String id) {
        this.id = id;
    }
}
