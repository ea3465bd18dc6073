package unnamed;

/** Makes transports whose events are kept locally (no backend uploads them). */
public final class DefaultTransportFactory implements EventTransportFactory {
    public EventTransport create(String name, EncodingName encoding, WindowUtils transformer) {
        return new EventTransport(name, encoding, transformer);
    }
}
