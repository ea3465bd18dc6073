package unnamed;

/** The host has no upload endpoint (a 404 that its upload handler did not write): file transfer is off. */
public final class ClosedResult extends UploadResult {
    public static final ClosedResult INSTANCE = new ClosedResult();

    private ClosedResult() {
    }

    @Override
    public String toString() {
        return "Closed";
    }
}
