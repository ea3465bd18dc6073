package unnamed;

/**
 * A host the stream notification names (Game, after the notification permission is granted):
 * its uuid, name, address and port.
 */
public final class DeviceInfo2 {
    public final String uuid;
    public final String hostName;
    public final String address;
    public final int port;

    public DeviceInfo2(String uuid, String hostName, String address, int port) {
        this.uuid = uuid;
        this.hostName = hostName;
        this.address = address;
        this.port = port;
    }
}
