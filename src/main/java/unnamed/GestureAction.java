package unnamed;

/** A host request that a multi-finger gesture asks for. */
public final class GestureAction {
    public final ControlRequest request;

    public GestureAction(ControlRequest request) {
        this.request = request;
    }
}
