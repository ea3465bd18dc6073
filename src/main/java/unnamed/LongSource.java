package unnamed;

/** Something that reads as a long. */
public interface LongSource {
    long longValue();
}
