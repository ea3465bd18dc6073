package unnamed;

/**
 * The first connection to a directly connected peer: its remote URL, its latency in microseconds
 * and the bytes received and sent over it.
 */
public record PeerConnection(String url, long latencyUs, long rxBytes, long txBytes) {
}
