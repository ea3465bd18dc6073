package unnamed;

import java.util.List;

/** An operation to evaluate: its opcode and its operands. */
public final class InvocationValue extends Value {
    public final Opcode opcode;
    public final List<Value> operands;

    public InvocationValue(Opcode opcode, List<Value> operands) {
        this.opcode = opcode;
        this.operands = operands;
    }
}
