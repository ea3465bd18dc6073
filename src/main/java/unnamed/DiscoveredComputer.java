package unnamed;

import java.net.Inet6Address;
import java.net.InetAddress;

/** A host PC that mDNS found: the port it advertised and its addresses (either may be null). */
public final class DiscoveredComputer {
    public final int port;
    public final InetAddress ipv4;
    public final Inet6Address ipv6;

    public DiscoveredComputer(int port, InetAddress ipv4, Inet6Address ipv6) {
        this.port = port;
        this.ipv4 = ipv4;
        this.ipv6 = ipv6;
    }
}
