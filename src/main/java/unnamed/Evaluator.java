package unnamed;

import java.util.HashMap;

/**
 * Evaluates script values in a scope: a reference is looked up in the scope (its lookup(String)), an invocation
 * goes to the handler registered for its opcode (else the fallback); any other value is itself.
 */
public final class Evaluator {
    public HashMap<Opcode, OpcodeHandler> handlers;
    public OpcodeHandler fallback;

    public void register(OpcodeHandler handler) {
        for (Opcode opcode : handler.opcodes) {
            handlers.put(opcode, handler);
        }
    }

    public Value evaluate(Object scope, Value value) {
        if (value instanceof ReferenceValue) {
            try {
                Object found = scope.getClass().getMethod("lookup", String.class)
                        .invoke(scope, ((ReferenceValue) value).name);
                return found == null ? Value.NONE : (Value) found;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
            }
        }
        if (value instanceof InvocationValue) {
            InvocationValue invocation = (InvocationValue) value;
            OpcodeHandler handler = handlers.get(invocation.opcode);
            return (handler != null ? handler : fallback).handle(this, scope, invocation);
        }
        return value;
    }

    /** The value a key is made of: the evaluated value (its asString() is the key). */
    public Value toKey(Object scope, Value value) {
        return evaluate(scope, value);
    }
}
