package unnamed;

/**
 * One EasyTier virtual-LAN configuration as the user edits it: the network identity, this
 * device's virtual IPv4 address, the listener and peer URIs (one per line) and the 13 flags.
 * The disable* flags are stored inverted where the TOML key enables (enable_ipv6,
 * enable_encryption).
 */
public record EasyTierConfig(
        String networkName,
        String networkSecret,
        String ipv4,
        String listeners,
        String peers,
        boolean useSmoltcp,
        boolean latencyFirst,
        boolean disableP2p,
        boolean privateMode,
        boolean disableIpv6,
        boolean enableKcpProxy,
        boolean disableKcpInput,
        boolean enableQuicProxy,
        boolean disableQuicInput,
        boolean proxyForwardBySystem,
        boolean disableEncryption,
        boolean disableUdpHolePunching,
        boolean disableSymHolePunching) {
}
