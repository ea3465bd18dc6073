package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.limelight.binding.input.driver.UsbDriverService;

/**
 * A gamepad the app drives over USB itself. start claims the device's first interface and its
 * interrupt endpoints, then the subclass's input thread runs; each decoded report goes to the
 * driver service's listener through reportInput.
 */
public abstract class UsbController {
    public final UsbDriverService driverService;
    public final UsbDevice device;
    public final UsbDeviceConnection connection;
    public final int controllerNumber;
    public UsbInterface usbInterface;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public Thread inputThread;
    public volatile boolean stopped;

    public int buttonFlags;
    public float leftStickX, leftStickY, rightStickX, rightStickY;
    public float leftTrigger, rightTrigger;

    protected UsbController(UsbDriverService driverService, UsbDevice device, UsbDeviceConnection connection, int controllerNumber) {
        this.driverService = driverService;
        this.device = device;
        this.connection = connection;
        this.controllerNumber = controllerNumber;
    }

    /** The body of the input thread. */
    protected abstract Runnable createInputTask();

    public abstract void rumble(short lowFreqMotor, short highFreqMotor);

    public abstract void rumbleTriggers(short leftTrigger, short rightTrigger);

    /** Claims the device and starts reading; false when the device has no usable endpoints. */
    public boolean start() {
        if (device.getInterfaceCount() == 0) {
            return false;
        }
        usbInterface = device.getInterface(0);
        if (!connection.claimInterface(usbInterface, true)) {
            return false;
        }
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getDirection() == android.hardware.usb.UsbConstants.USB_DIR_IN) {
                if (inEndpoint == null) inEndpoint = endpoint;
            } else if (outEndpoint == null) {
                outEndpoint = endpoint;
            }
        }
        if (inEndpoint == null || outEndpoint == null) {
            connection.releaseInterface(usbInterface);
            return false;
        }
        inputThread = new Thread(createInputTask(), "UsbController " + device.getDeviceName());
        inputThread.start();
        return true;
    }

    /** Stops the input thread, gives the device back and tells the listener it is gone. */
    public void close() {
        if (stopped) {
            return;
        }
        stopped = true;
        Thread thread = inputThread;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
        if (usbInterface != null) {
            connection.releaseInterface(usbInterface);
        }
        connection.close();
        driverService.onControllerClosed(this);
    }

    public void setButtonFlag(int flag, int value) {
        if (value != 0) {
            buttonFlags |= flag;
        } else {
            buttonFlags &= ~flag;
        }
    }

    /** Hands the decoded report to the driver's listener. */
    public void reportInput() {
        UsbControllerListener listener = driverService.controllerListener;
        if (listener != null) {
            listener.reportControllerState(controllerNumber, buttonFlags, leftStickX, leftStickY,
                    rightStickX, rightStickY, leftTrigger, rightTrigger);
        }
    }
}
