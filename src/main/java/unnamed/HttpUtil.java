package unnamed;

import java.util.TimeZone;

/** Constants of the HTTP client copies. */
public final class HttpUtil {
    public static final TimeZone UTC = TimeZone.getTimeZone("GMT");
    public static final String clientName = TimeUtils.LIBRARY_NAME;
}
