package unnamed;

/** One network check: the network type, its quality, which transports are up, and whether it can stream. */
public final class NetworkDiagnostics {
    public final NetworkType networkType;
    public final ConnectionQuality connectionQuality;
    public final boolean isVpnActive;
    public final boolean isWifiActive;
    public final boolean isCellularActive;
    public final boolean isStreamable;

    public NetworkDiagnostics(NetworkType networkType, ConnectionQuality connectionQuality, boolean isVpnActive,
                              boolean isWifiActive, boolean isCellularActive, boolean isStreamable) {
        this.networkType = networkType;
        this.connectionQuality = connectionQuality;
        this.isVpnActive = isVpnActive;
        this.isWifiActive = isWifiActive;
        this.isCellularActive = isCellularActive;
        this.isStreamable = isStreamable;
    }

    @Override
    public String toString() {
        return "NetworkDiagnostics(networkType=" + networkType + ", connectionQuality=" + connectionQuality + ", isVpnActive="
                + isVpnActive + ", isWifiActive=" + isWifiActive + ", isCellularActive=" + isCellularActive + ", isStreamable="
                + isStreamable + ")";
    }
}
