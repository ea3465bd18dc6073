package unnamed;

/** Where a profile's settings come from. */
public interface ProfileSource {
}
