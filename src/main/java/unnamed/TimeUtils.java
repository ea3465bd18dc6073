package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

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

    /** A timeout in whole milliseconds; a positive one below 1 ms, or one past Integer.MAX_VALUE ms, is refused. */
    public static int toDuration(long duration, TimeUnit unit) {
        long millis = unit.toMillis(duration);
        if (duration < 0 || millis > Integer.MAX_VALUE || (millis == 0 && duration > 0)) {
            throw new IllegalArgumentException("timeout out of range: " + duration + " " + unit);
        }
        return (int) millis;
    }
}
