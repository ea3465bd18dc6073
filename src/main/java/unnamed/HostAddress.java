package unnamed;

import java.util.Objects;

/**
 * One address of a host PC: a host name or IP literal and the port of its plain HTTP server.
 * Two addresses are equal when both parts are.
 */
public final class HostAddress {
    public final String hostName;
    public final int port;

    public HostAddress(String hostName, int port) {
        this.hostName = hostName;
        this.port = port;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HostAddress)) {
            return false;
        }
        HostAddress address = (HostAddress) other;
        return port == address.port && Objects.equals(hostName, address.hostName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hostName, port);
    }

    @Override
    public String toString() {
        // IPv6 literals are bracketed so the port stays readable, e.g. "[::1]:47989".
        return (hostName.indexOf(':') >= 0 ? "[" + hostName + "]" : hostName) + ":" + port;
    }
}
