package unnamed;

/** Provides a component's value (minified component-runtime provider). */
public interface Provider {
    Object get();
}
