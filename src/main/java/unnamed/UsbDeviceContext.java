package unnamed;

/** A gamepad driven by the app's own USB driver. */
public final class UsbDeviceContext extends ControllerContext {
    public final UsbController device;

    public UsbDeviceContext(ConnectionHelper owner, int controllerNumber, UsbController device) {
        super(owner, controllerNumber);
        this.device = device;
    }
}
