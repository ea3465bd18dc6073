package unnamed;

import java.util.HashMap;

/** The script modules by name (kind 12: entries filled by its owner; kind 3: loaded from a source). */
public final class ModuleRegistry {
    public final int kind;
    public final ModuleSource source;
    public HashMap<String, Object> entries = new HashMap<>();

    public ModuleRegistry(int kind) {
        this(kind, null);
    }

    public ModuleRegistry(int kind, ModuleSource source) {
        this.kind = kind;
        this.source = source;
    }

    public Object find(String name) {
        Object module = entries.get(name);
        if (module == null && source != null) {
            module = source.load(name);
        }
        return module;
    }
}
