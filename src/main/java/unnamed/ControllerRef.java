package unnamed;

/** The controller handler that currently owns the gamepads, or null. */
public final class ControllerRef {
    public ConnectionHelper target;
}
