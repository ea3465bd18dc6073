package unnamed;

/** Makes a component from its dependencies. */
public interface ComponentProvider {
    Object provide(ComponentRequest request);
}
