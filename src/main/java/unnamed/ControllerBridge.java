package unnamed;

/** Points a long-lived input source (a service or panel) at the stream's current controller handler. */
public final class ControllerBridge {
    public ConnectionHelper controllerHandler;
}
