package unnamed;

public final class FlowFusion {
    private FlowFusion() {
    }

    /**
     * A value flow already keeps only its latest value and its collectors run on the caller's
     * thread, so another context, capacity or overflow strategy leaves it as it is.
     */
    public static DataFlow fuse(DataFlow flow, ExecutionContext context, int capacity, OverflowStrategy overflow) {
        return flow;
    }
}
