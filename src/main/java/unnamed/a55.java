package unnamed;

/** Base of the minified lite messages: d(n) is the generated hook. */
public abstract class a55 extends ProtoMessage {
    public static void i(Class<?> type, a55 defaultInstance) {
        registerDefault(type, defaultInstance);
    }

    public abstract Object d(int method);

    @Override
    public Object dynamicMethod(int method) {
        return d(method);
    }
}
