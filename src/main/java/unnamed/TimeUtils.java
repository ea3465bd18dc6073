package unnamed;

import java.io.IOException;
import java.net.Socket;

/** Helpers of the HTTP client copies. */
public final class TimeUtils {
    public static final String LIBRARY_NAME = "OkHttp";

    public static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException | RuntimeException ignored) {
            // closing is best effort
        }
    }
}
