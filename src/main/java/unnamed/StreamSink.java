package unnamed;

/** Bytes written to a connection. */
public interface StreamSink {
}
