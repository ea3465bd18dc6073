package unnamed;

/** HTTP/2 error codes of a stream reset. */
public enum StreamCommand {
    NO_ERROR(0),
    PROTOCOL_ERROR(1),
    CANCEL(8);

    public final int code;

    StreamCommand(int code) {
        this.code = code;
    }
}
