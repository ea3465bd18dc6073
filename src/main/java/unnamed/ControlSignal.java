package unnamed;

/** break, continue or return (with its value): ends the enclosing block. */
public final class ControlSignal extends Value {
    public final Opcode kind;
    public final Value value;

    public ControlSignal(Opcode kind, Value value) {
        this.kind = kind;
        this.value = value;
    }
}
