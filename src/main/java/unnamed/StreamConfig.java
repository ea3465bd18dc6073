package unnamed;

/** An app the host offers to stream: its title, id and whether it can stream in HDR. */
public final class StreamConfig {
    public String appName;
    public int appId;
    public boolean hdrSupported;
    /** Commands the host runs with the app, as the launching Intent passed them. */
    public String commandList;
    /** The id of the host the app is on, where one is known. */
    public String hostId;

    public StreamConfig() {
    }

    public StreamConfig(String appName, boolean hdrSupported, int appId) {
        this.appName = appName;
        this.hdrSupported = hdrSupported;
        this.appId = appId;
    }

    public void setCommandList(String commandList) {
        this.commandList = commandList;
    }

    @Override
    public String toString() {
        return appName + " (" + appId + ")";
    }
}
