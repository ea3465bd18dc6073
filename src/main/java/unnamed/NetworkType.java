package unnamed;

/** How the device reaches the network: through a VPN, a local network, the wider internet, or unknown. */
public enum NetworkType {
    VPN,
    LAN,
    WAN,
    UNKNOWN
}
