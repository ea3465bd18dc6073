package unnamed;

/** Makes event transports. */
public interface EventTransportFactory {
}
