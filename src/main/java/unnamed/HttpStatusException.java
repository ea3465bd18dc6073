package unnamed;

/**
 * An HTTP answer other than 2xx to an upload (IoUtils.readText): its status, whether the host's
 * handler wrote the body (a bare 404 from a host without the endpoint has none), and the body.
 */
public final class HttpStatusException extends RuntimeException {
    public final int status;
    public final boolean fromServer;
    public final String body;

    public HttpStatusException(int status, boolean fromServer, String body) {
        super("HTTP " + status + (body == null || body.isEmpty() ? "" : ": " + body));
        this.status = status;
        this.fromServer = fromServer;
        this.body = body;
    }
}
