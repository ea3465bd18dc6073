package unnamed;

/** The current time in milliseconds. */
public interface TimeProvider {
    long currentTimeMillis();
}
