package unnamed;

public final class PipLayout {
    public final PipLayoutKind kind;
    public final boolean useDedicatedDisplay;

    public PipLayout(PipLayoutKind kind, boolean useDedicatedDisplay) {
        this.kind = kind;
        this.useDedicatedDisplay = useDedicatedDisplay;
    }
}
