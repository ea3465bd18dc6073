/*
 * Stands in for the USB host stack behind android.hardware.usb.UsbDeviceConnection, as a Robolectric
 * shadow (src/test/resources/robolectric.properties): the bulk transfers the app's USB driver makes
 * on an attached stand-in pad reach that pad (SwitchProPadStandIn.attach), OUT packets as its
 * writes and IN transfers as its reads. Interface claims are Robolectric's; its ShadowUsbManager
 * keeps the device list and the permission.
 */
package standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(UsbDeviceConnection.class)
public class ShadowUsbConnection extends ShadowUsbDeviceConnection {
    /** The attached pads by device name. */
    static final Map<String, SwitchProPadStandIn> pads = new ConcurrentHashMap<>();

    @RealObject
    private UsbDeviceConnection real;

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        UsbDevice device = ReflectionHelpers.getField(real, "mDevice");
        SwitchProPadStandIn pad = pads.get(device.getDeviceName());
        if (pad == null) {
            return -1;
        }
        return endpoint.getDirection() == UsbConstants.USB_DIR_IN ? pad.read(buffer, length) : pad.write(buffer, length);
    }

    @Resetter
    public static void reset() {
        pads.clear();
    }
}
