package unnamed;

import java.security.cert.X509Certificate;

/**
 * A host PC as the client knows it: identity, the addresses it may be reached at, its HTTPS port
 * and pinned certificate, and what the last poll found (state, running app, raw app list).
 */
public final class PcHost {
    public String uuid;
    public String name;
    public HostAddress activeAddress;
    public HostAddress localAddress;
    public HostAddress ipv6Address;
    /** HTTPS port of the host's server; 0 while unknown. */
    public int port;
    public X509Certificate serverCert;
    public HostState state = HostState.UNKNOWN;
    /** Id of the app running on the host, 0 when none. */
    public int runningGameId;
    /** Where the host's server was last reached, e.g. for its app posters. */
    public String baseUrl;
    /** The host's last app list, as the XML it sent. */
    public String rawAppList;
    /** Where the PC list showing this host sends its action button, long press and tap. */
    public ViewListener viewListener;
    public ViewListener longPressListener;
    public ViewListener clickListener;

    public boolean isAvailable() {
        return state == HostState.ONLINE && activeAddress != null;
    }

    @Override
    public String toString() {
        return "PcHost{" + name + ", " + uuid + ", " + state + ", local=" + localAddress + ", ipv6=" + ipv6Address
                + ", active=" + activeAddress + "}";
    }
}
