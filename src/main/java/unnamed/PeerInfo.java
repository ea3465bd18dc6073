package unnamed;

/**
 * One route of the virtual LAN as the core reports it: the peer, its virtual IPv4 address, the
 * next hop towards it, the path latency (ms) and cost, its core version, its NAT type (already
 * named) and its instance id.
 */
public record PeerInfo(
        long peerId,
        String hostname,
        String virtualIpv4,
        long nextHopPeerId,
        int pathLatency,
        int cost,
        String version,
        String natType,
        String instanceId) {
}
