package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Methods looked up by reflection, kept by class and name.
 */
public final class ReflectiveCache {
    public final Map<String, Method> methods = new HashMap<>();

    public final Method get(Class<?> owner, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        String key = owner.getName() + '#' + name;
        Method method = this.methods.get(key);
        if (method == null) {
            method = owner.getMethod(name, parameterTypes);
            this.methods.put(key, method);
        }
        return method;
    }
}
