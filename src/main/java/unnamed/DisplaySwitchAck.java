package unnamed;

import java.io.IOException;

/** The host's acknowledgement that it switched the stream to another display. */
public final class DisplaySwitchAck {
    public final String displayId;

    public DisplaySwitchAck(String displayId) {
        this.displayId = displayId;
    }

    /** The ack in a host reply; a reply whose "display_switch_status" is not "accepted" fails. */
    public static DisplaySwitchAck parse(String reply) throws IOException {
        if (!"accepted".equals(ResponseFields.find(reply, "display_switch_status", true))) {
            throw new IOException("Host did not accept the display switch");
        }
        return new DisplaySwitchAck(ResponseFields.find(reply, "display_id", true));
    }
}
