package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates the opcodes of one group: 0 bitwise, 1 comparison, 2 control, 3 logical, 4 loops, 5 arithmetic,
 * 6 the fallback, 7 values. Numbers, comparisons and logic are done here; the other groups are not supported.
 */
public final class OpcodeHandler {
    public final int kind;
    public final List<Opcode> opcodes = new ArrayList<>();

    public OpcodeHandler(int kind) {
        this.kind = kind;
    }

    public Value handle(Evaluator evaluator, Object scope, InvocationValue invocation) {
        List<Value> args = new ArrayList<>();
        for (Value operand : invocation.operands) {
            args.add(evaluator.evaluate(scope, operand));
        }
        Opcode op = invocation.opcode;
        switch (op) {
            case EQUALS:
            case IDENTITY_EQUALS:
                return BooleanValue.of(args.get(0).equals(args.get(1)));
            case NOT_EQUALS:
            case IDENTITY_NOT_EQUALS:
                return BooleanValue.of(!args.get(0).equals(args.get(1)));
            case NOT:
                return BooleanValue.of(!truthy(args.get(0)));
            case AND:
                return BooleanValue.of(truthy(args.get(0)) && truthy(args.get(1)));
            case OR:
                return BooleanValue.of(truthy(args.get(0)) || truthy(args.get(1)));
            case NEGATE:
                return new NumberValue(-num(args.get(0)));
            case BITWISE_NOT:
                return new NumberValue(~(int) num(args.get(0)));
            default:
                break;
        }
        if (args.size() != 2) {
            throw new IllegalStateException("Unsupported opcode " + op);
        }
        double a = num(args.get(0));
        double b = num(args.get(1));
        switch (op) {
            case ADD: return new NumberValue(a + b);
            case SUBTRACT: return new NumberValue(a - b);
            case MULTIPLY: return new NumberValue(a * b);
            case DIVIDE: return new NumberValue(a / b);
            case MODULUS: return new NumberValue(a % b);
            case LESS_THAN: return BooleanValue.of(a < b);
            case LESS_THAN_EQUALS: return BooleanValue.of(a <= b);
            case GREATER_THAN: return BooleanValue.of(a > b);
            case GREATER_THAN_EQUALS: return BooleanValue.of(a >= b);
            case BITWISE_AND: return new NumberValue((int) a & (int) b);
            case BITWISE_OR: return new NumberValue((int) a | (int) b);
            case BITWISE_XOR: return new NumberValue((int) a ^ (int) b);
            case BITWISE_LEFT_SHIFT: return new NumberValue((int) a << (int) b);
            case BITWISE_RIGHT_SHIFT: return new NumberValue((int) a >> (int) b);
            case BITWISE_UNSIGNED_RIGHT_SHIFT: return new NumberValue((int) a >>> (int) b);
            default: throw new IllegalStateException("Unsupported opcode " + op);
        }
    }

    private static boolean truthy(Value value) {
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).value;
        }
        if (value instanceof NumberValue) {
            double n = ((NumberValue) value).number;
            return n != 0 && !Double.isNaN(n);
        }
        return value != Value.NONE;
    }

    private static double num(Value value) {
        if (value instanceof NumberValue) {
            return ((NumberValue) value).number;
        }
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).value ? 1 : 0;
        }
        throw new IllegalStateException("Not a number: " + value);
    }
}
