package unnamed;

/** A host control action by its code, e.g. "mission_control" for a macOS host gesture. */
public final class ControlRequest {
    public final String code;

    public ControlRequest(String code) {
        this.code = code;
    }
}
