/*
 * Stands in for the host's display-control extension (the "CyberBase" agent): view region
 * (/cpviewregion), display list with Windows scales (/displays, JSON; with a device and percent it sets
 * that display's scale) and the agent's action form (POST /: launch_app, switch_display, super_on,
 * extend_on, host control commands). Answers from this object's own state: two displays, a frame
 * counter that moves on with every view-region request, the region, mode and display last applied,
 * and the control codes and launches received. HostStandIn registers it.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DisplayControlStandIn {
    public float regionX;
    public float regionY;
    public float regionWidth = 1.0F;
    public float regionHeight = 1.0F;
    public long frame;
    public String mode = "physical";
    public String activeDisplay = "1";
    public final List<String> controlCodes = new ArrayList<>();
    public final List<String> launches = new ArrayList<>();
    public final int[] scales = {100, 125, 150, 175};
    /** The token of the running stream's agent session (HostStandIn sets it at a launch as a CyberBase host). */
    public volatile String sessionToken;
    public int currentScale = 125;

    /** XML fields of a view-region reply; a missing token or a region outside the frame is refused. */
    public synchronized String viewRegion(Map<String, String> query) {
        Float x = toFloat(query.get("x"));
        Float y = toFloat(query.get("y"));
        Float w = toFloat(query.get("w"));
        Float h = toFloat(query.get("h"));
        String seq = query.get("seq");
        if (sessionToken == null || !sessionToken.equals(query.get("sessionToken")) || seq == null || x == null || y == null || w == null || h == null
                || x < 0 || y < 0 || w <= 0 || h <= 0 || x + w > 1.001F || y + h > 1.001F) {
            return "<cp_view_region_status>rejected</cp_view_region_status>";
        }
        regionX = x;
        regionY = y;
        regionWidth = w;
        regionHeight = h;
        frame = (frame + 1) & 0xFFFFFFFFL;
        return "<cp_view_region_status>accepted</cp_view_region_status><cp_view_region_seq>" + seq
                + "</cp_view_region_seq><cp_view_region_frame>" + frame + "</cp_view_region_frame><x>" + x + "</x><y>" + y
                + "</y><w>" + w + "</w><h>" + h + "</h>";
    }

    /**
     * The JSON display list with each display's Windows scale, size, desktop position and whether
     * the stream shows it; with device_id and scale_percent it first sets that display's scale.
     */
    public synchronized String displays(Map<String, String> query) {
        String percent = query.get("scale_percent");
        if (percent != null) {
            if (!"1".equals(query.get("device_id")) || Arrays.stream(scales).noneMatch(s -> String.valueOf(s).equals(percent))) {
                return "{\"status_code\":400,\"status_message\":\"Unsupported scale\"}";
            }
            currentScale = Integer.parseInt(percent);
        }
        StringBuilder supported = new StringBuilder();
        for (int scale : scales) {
            supported.append(supported.length() == 0 ? "" : ",").append(scale);
        }
        return String.format(Locale.ROOT, "{\"status_code\":200,\"displays\":["
                + "{\"display_name\":\"\\\\\\\\.\\\\DISPLAY1\",\"device_id\":\"1\",\"friendly_name\":\"Stand-in Monitor\","
                + "\"is_primary\":true,\"current_scale_percent\":%d,\"recommended_scale_percent\":150,"
                + "\"supported_scale_percents\":[%s],\"scale_set_supported\":true,\"width\":1920,\"height\":1080,"
                + "\"position_x\":0,\"position_y\":0,\"active\":%b},"
                + "{\"display_name\":\"\\\\\\\\.\\\\DISPLAY2\",\"device_id\":\"2\",\"friendly_name\":\"\","
                + "\"is_primary\":false,\"current_scale_percent\":100,\"supported_scale_percents\":[100],"
                + "\"scale_set_supported\":false,\"width\":1280,\"height\":720,\"position_x\":1920,\"position_y\":0,"
                + "\"active\":%b}]}", currentScale, supported, "1".equals(activeDisplay), "2".equals(activeDisplay));
    }

    /**
     * The agent's action form (POST /) under the running session's token: launch_app starts a bundle,
     * switch_display streams a display (by index or id) as it is, super_on and extend_on turn privacy
     * and extend mode on; any other action is a host control command. The reply names the action.
     */
    public synchronized String action(Map<String, String> form) {
        String action = form.get("action");
        if (action == null || sessionToken == null || !sessionToken.equals(form.get("sessionToken"))
                || "launch_app".equals(action) && form.get("bundle") == null) {
            return "<result>rejected</result>";
        }
        switch (action) {
            case "launch_app":
                launches.add(form.get("bundle"));
                break;
            case "switch_display":
                String id = form.containsKey("displayId") ? form.get("displayId")
                        : String.valueOf(Integer.parseInt(form.getOrDefault("displayIndex", "0")) + 1);
                if (!"1".equals(id) && !"2".equals(id)) {
                    return "<result>unknown_display</result>";
                }
                activeDisplay = id;
                mode = "physical";
                break;
            case "super_on":
                mode = "privacy";
                break;
            case "extend_on":
                mode = "extend";
                break;
            default:
                controlCodes.add(action);
        }
        return "<result>" + action + "</result>";
    }

    private static Float toFloat(String value) {
        try {
            return value == null ? null : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
