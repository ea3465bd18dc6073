package unnamed;

/** A sample type with its code (below 64, so two codes pack into one key). */
public final class SampleType {
    public final int code;

    public SampleType(int code) {
        this.code = code;
    }
}
