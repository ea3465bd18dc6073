package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A control command as sent to the host: the code and an optional argument and display id.
 * defaults is the mask of arguments left at their defaults: bit 2 clears argument, bit 4 displayId.
 */
public final class ControlCommand {
    public final String code;
    public final String argument;
    public final Long displayId;

    public ControlCommand(String code, String argument, Long displayId, int defaults) {
        this.code = code;
        this.argument = (defaults & 2) != 0 ? null : argument;
        this.displayId = (defaults & 4) != 0 ? null : displayId;
    }

    /** The query of the host's "control" request. */
    public final String toQuery() {
        try {
            StringBuilder sb = new StringBuilder("code=").append(URLEncoder.encode(code, "UTF-8"));
            if (argument != null) {
                sb.append("&arg=").append(URLEncoder.encode(argument, "UTF-8"));
            }
            if (displayId != null) {
                sb.append("&displayId=").append(displayId);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "ControlCommand(code=" + code + ", argument=" + argument + ", displayId=" + displayId + ")";
    }
}
