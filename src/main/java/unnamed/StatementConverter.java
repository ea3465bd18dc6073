package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Converts parsed statements to script values: GET of a name is a reference, other opcodes invocations. */
public final class StatementConverter {
    public static Value convert(Statement statement) {
        if (statement.opcode == Opcode.GET && statement.operands.length == 1 && statement.operands[0] instanceof String) {
            return new ReferenceValue((String) statement.operands[0]);
        }
        List<Value> operands = new ArrayList<>();
        for (Object operand : statement.operands) {
            operands.add(toValue(operand));
        }
        return new InvocationValue(statement.opcode, operands);
    }

    private static Value toValue(Object operand) {
        if (operand instanceof Statement) {
            return convert((Statement) operand);
        }
        if (operand instanceof Number) {
            return new NumberValue(((Number) operand).doubleValue());
        }
        if (operand instanceof Boolean) {
            return BooleanValue.of((Boolean) operand);
        }
        return operand instanceof Value ? (Value) operand : Value.NONE;
    }
}
