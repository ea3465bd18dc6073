package unnamed;

public final class StateFlowFactory {
    private StateFlowFactory() {
    }

    public static MutableValueFlow create(Object initialValue) {
        return new MutableValueFlow(initialValue);
    }
}
