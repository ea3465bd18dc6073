package unnamed;

/** Provides a script module by name (null when it has none). */
public interface ModuleSource {
    Value load(String name);
}
