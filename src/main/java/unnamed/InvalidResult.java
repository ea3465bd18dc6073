package unnamed;

/** The file was rejected before anything was sent; detail is the rule it broke. */
public final class InvalidResult extends UploadResult {
    public final String detail;

    public InvalidResult(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "Invalid(detail=" + detail + ")";
    }
}
