package unnamed;

/** The sample types. */
public final class SampleTypes {
    public static final SampleType FIRST = new SampleType(1);
    public static final SampleType SECOND = new SampleType(2);
}
