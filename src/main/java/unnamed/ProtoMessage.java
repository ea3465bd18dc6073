package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the lite protobuf messages. dynamicMethod(n) answers the generated hook: 1 new instance, 2 new builder,
 * 3 schema info, 4 default instance, 5 parser, 6 memoized is-initialized, 7 set it.
 */
public abstract class ProtoMessage {
    public static final ConcurrentHashMap<Class<?>, ProtoMessage> DEFAULTS = new ConcurrentHashMap<>();

    public static void registerDefault(Class<?> type, ProtoMessage defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    public abstract Object dynamicMethod(int method);

    public final Object createBuilder() {
        return dynamicMethod(2);
    }
}
