package unnamed;

/** Provides a default value. */
public interface ValueProvider {
    Object getDefaultValue();
}
