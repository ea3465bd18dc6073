/*
 * Function-reference object for ValueCollector.emit, declared with arity 3. Invoking it with a
 * collector, a value and a continuation calls emit on the collector and returns its result. EMIT
 * is the shared instance.
 */
package unnamed;

public final class EmitFunction extends FunctionRef implements TriArgCallback {
    public static final EmitFunction EMIT = new EmitFunction(3, ValueCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The casts throw ClassCastException if the first or third argument has a different type.
        return ((ValueCollector) obj).emit(obj2, (Resumable) obj3);
    }

    public EmitFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
