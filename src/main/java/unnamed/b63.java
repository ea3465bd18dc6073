package unnamed;

/** Provides a component's value (minified component-runtime provider). */
public interface b63 {
    Object get();
}
