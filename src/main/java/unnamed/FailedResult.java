package unnamed;

/** The upload could not be made (file unreadable, network error); reason says why. */
public final class FailedResult extends UploadResult {
    public final String reason;

    public FailedResult(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "Failed(reason=" + reason + ")";
    }
}
