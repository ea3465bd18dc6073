package unnamed;

/** Bytes read from a connection. */
public interface StreamSource {
}
