package unnamed;

/** Base of the minified lite messages: d(n) is the generated hook. */
public abstract class GeneratedMessageLite extends ProtoMessage {
    public static void registerDefaultInstance(Class<?> type, GeneratedMessageLite defaultInstance) {
        registerDefault(type, defaultInstance);
    }

    public abstract Object d(int method);

    @Override
    public Object dynamicMethod(int method) {
        return d(method);
    }
}
