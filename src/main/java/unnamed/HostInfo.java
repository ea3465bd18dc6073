package unnamed;

import java.util.Map;

/** What the host reported about itself in its server info. */
public final class HostInfo {
    public HostType type = HostType.STANDARD;
    public String privacyBackend;
    public PlatformType platform;
    public final HostOptions options = new HostOptions();

    /** Takes the fields of a server info reply; fields the reply lacks keep their values. */
    public void update(Map<String, String> serverInfo) {
        String privacy = serverInfo.get("PrivacyBackend");
        if (privacy != null) {
            privacyBackend = privacy;
        }
        if (serverInfo.containsKey("CyberBase")) {
            type = HostType.CYBER_BASE;
            options.scaleEnabled = "1".equals(serverInfo.get("ScaleEnabled"));
            options.regionRecovery = "1".equals(serverInfo.get("RegionRecovery"));
        }
    }
}
