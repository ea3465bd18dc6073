package unnamed;

/** What a text-file transfer (TypedHolder kind 18, SwitchTask 5) sends over: the host client. */
public final class UploadPayload {
    public final HostConnection connection;

    public UploadPayload(HostConnection connection) {
        this.connection = connection;
    }
}
