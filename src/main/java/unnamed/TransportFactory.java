package unnamed;

/** Makes the transport of an event for its backend. */
public interface TransportFactory {
    Transport create(Transport event);
}
