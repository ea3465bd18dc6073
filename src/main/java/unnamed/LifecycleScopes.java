package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

public final class LifecycleScopes {
    private static final Map<ScopeOwner, ScopeHandle> SCOPES = new WeakHashMap<>();

    private LifecycleScopes() {
    }

    /** The owner's scope, made on first use and kept as long as the owner is. */
    public static synchronized ScopeHandle scopeOf(ScopeOwner owner) {
        return SCOPES.computeIfAbsent(owner, o -> new ScopeHandle());
    }
}
