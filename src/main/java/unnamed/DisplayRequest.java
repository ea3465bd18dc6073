package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A host display-list request of the float ball, run on a connection the stream opened
 * (ActionTask kind 21). Kind 0 reads the host's displays ("displays") as MediaItems; kind 1 sends
 * the query argument to "displays" (a Windows scale choice) and checks the reply's status.
 */
public final class DisplayRequest implements EventSink {
    public final int kind;
    public final Object argument;

    public DisplayRequest(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        HostConnection host = (HostConnection) value;
        try {
            switch (kind) {
                case 0:
                    return parseDisplays(statusOk(displays(host, null)));
                default:
                    statusOk(displays(host, (String) argument));
                    return Success.INSTANCE;
            }
        } catch (Exception e) {
            throw HostConnection.sneakyThrow(e);
        }
    }

    private static JSONObject displays(HostConnection host, String query) throws Exception {
        return new JSONObject(host.sendCommand(host.displayControlClient, host.baseUrl(true), "displays", query));
    }

    private static JSONObject statusOk(JSONObject reply) throws IOException {
        int status = reply.optInt("status_code", 0);
        if (status != 200) {
            throw new IOException(reply.optString("status_message", "Display request failed (" + status + ")"));
        }
        return reply;
    }

    /** The host's displays in its order; labels as the Windows scale list names them. */
    private static ArrayList parseDisplays(JSONObject reply) {
        JSONArray displays = reply.optJSONArray("displays");
        ArrayList list = new ArrayList();
        for (int n = 0; displays != null && n < displays.length(); n++) {
            JSONObject display = displays.optJSONObject(n);
            if (display == null) {
                continue;
            }
            String id = StringUtil2.trim(display.optString("device_id")).toString();
            String label = StringUtil2.trim(display.optString("friendly_name")).toString();
            if (label.isEmpty()) {
                String name = StringUtil2.trim(display.optString("display_name")).toString();
                label = name.isEmpty() ? "Display " + (n + 1) : name;
            }
            list.add(new MediaItem(id, id, n, label, "", display.optInt("width"), display.optInt("height"),
                    display.optInt("position_x"), display.optInt("position_y"), null, null, null, null, null,
                    display.optBoolean("is_primary", false), display.optBoolean("active", false), true, false));
        }
        return list;
    }
}
