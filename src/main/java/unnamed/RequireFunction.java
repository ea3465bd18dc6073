package unnamed;

/** The script's require: finds a module in its registry. */
public final class RequireFunction extends Value {
    public final ModuleRegistry registry;

    public RequireFunction(ModuleRegistry registry) {
        this.registry = registry;
    }

    public Object require(String name) {
        Object module = registry.find(name);
        if (module == null) {
            throw new IllegalArgumentException("No module " + name);
        }
        return module;
    }
}
