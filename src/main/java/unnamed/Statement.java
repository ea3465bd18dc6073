package unnamed;

/** A parsed statement of a script: an opcode and its operands (literals or nested statements). */
public final class Statement {
    public final Opcode opcode;
    public final Object[] operands;

    public Statement(Opcode opcode, Object... operands) {
        this.opcode = opcode;
        this.operands = operands;
    }
}
