package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The backend registry of the transport runtime in a context: backends are registered by name; none uploads. */
public final class ContextBoundService implements BackendRegistry {
    public final Context context;
    public final ServiceDependency creationContext;
    public final Map<String, RegisteredBackend> backends = new HashMap<>();

    public ContextBoundService(Context context, ServiceDependency creationContext) {
        this.context = context;
        this.creationContext = creationContext;
    }

    @Override
    public synchronized RegisteredBackend find(String name) {
        return backends.get(name);
    }
}
