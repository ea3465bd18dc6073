package unnamed;

/** A connection read through its source and written through its sink. */
public interface StreamConnection {
    StreamSource source();

    StreamSink sink();

    /** Cancels the connection. */
    void cancel();
}
