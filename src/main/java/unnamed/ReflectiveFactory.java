package unnamed;

import android.view.View;

/**
 * Makes the hidden render node of API 23 to 28 by reflection.
 */
public final class ReflectiveFactory {
    public final Object create(ReflectiveCache cache, String name, View owner) throws ReflectiveOperationException {
        Class<?> nodeClass = Class.forName("android.view.RenderNode");
        return cache.get(nodeClass, "create", String.class, View.class).invoke(null, name, owner);
    }
}
