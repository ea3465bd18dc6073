package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying and reading an HTTP answer's text. */
public final class IoUtils {
    private IoUtils() {
    }

    /** Copies everything from in to out; returns the byte count. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    /**
     * The body of a 2xx answer. Any other status throws HttpStatusException(status, fromServer, body),
     * fromServer being whether the host's handler wrote a body (a bare 404 from a server without
     * the endpoint has none).
     */
    public static String readText(int code, String body) {
        if (code >= 200 && code < 300) {
            return body;
        }
        boolean fromServer = body != null && !StringUtil2.isBlank(body);
        throw new HttpStatusException(code, fromServer, body == null ? "" : body.trim());
    }
}
