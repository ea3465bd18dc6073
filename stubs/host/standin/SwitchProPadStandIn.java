/*
 * Stands in for a Switch Pro Controller on USB (the device the app's USB driver talks to through
 * UsbDeviceConnection.bulkTransfer). attach plugs it in: Robolectric's ShadowUsbManager lists it,
 * with the app's permission, the system's attach broadcast goes out, and ShadowUsbConnection hands
 * it the driver's transfers. It answers what the driver writes: USB wrapper commands (0x80, cmd)
 * with (0x81, cmd); subcommands in output report 0x01 with input report 0x21 (an SPI flash read
 * returns bytes of its own small flash, which holds the factory stick calibration and no user
 * calibration). Between replies it reports its current buttons and sticks every 8 ms as full input
 * reports 0x30. Tests set the state.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.util.ArrayDeque;

public final class SwitchProPadStandIn {
    /** Bytes 3, 4, 5 of a 0x30 report: right, shared and left button groups. */
    public int buttonsRight;
    public int buttonsShared;
    public int buttonsLeft;
    /** Raw 12-bit stick values; 2048 is centred. */
    public int leftX = 2048, leftY = 2048, rightX = 2048, rightY = 2048;
    public final byte[] flash = new byte[0x10000];
    public int timer;
    /** Every packet the driver wrote, in order. */
    public final java.util.List<byte[]> written = new java.util.ArrayList<>();
    private final ArrayDeque<byte[]> replies = new ArrayDeque<>();

    public SwitchProPadStandIn() {
        // No user calibration: the magic bytes at 0x8010 and 0x801b are left 0xff.
        java.util.Arrays.fill(flash, 0x8000, 0x8040, (byte) 0xff);
        // Factory calibration, x/y pairs: left stick at 0x603D above, centre, below; right stick at
        // 0x6046 centre, below, above; centre 2048 and 1400 either way.
        int[] left = {1400, 2048, 1400}, right = {2048, 1400, 1400};
        for (int i = 0; i < 3; i++) {
            pack(flash, 0x603D + 3 * i, left[i], left[i]);
            pack(flash, 0x6046 + 3 * i, right[i], right[i]);
        }
    }

    /** Plugs the pad in (vendor 0x057e, product 0x2009, one interface with an IN and an OUT endpoint). */
    public void attach(Context context) {
        UsbInterface usbInterface = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_HID, 0, 0);
        usbInterface.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 8),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 8)});
        UsbConfiguration configuration = new UsbConfiguration(1, null, 0xa0, 250);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x057e, 0x2009, 0, 0, 0, "Nintendo Co., Ltd.",
                "Pro Controller", "2.00", new UsbConfiguration[] {configuration}, "000000000001",
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        ShadowUsbConnection.pads.put(device.getDeviceName(), this);
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Two 12-bit values in three bytes, as the pad packs its sticks. */
    private static void pack(byte[] out, int at, int x, int y) {
        out[at] = (byte) x;
        out[at + 1] = (byte) ((x >> 8 & 0x0f) | (y & 0x0f) << 4);
        out[at + 2] = (byte) (y >> 4);
    }

    /** A packet the driver sends; returns the bytes taken. */
    public synchronized int write(byte[] packet, int length) {
        written.add(java.util.Arrays.copyOf(packet, length));
        if (length >= 2 && (packet[0] & 0xff) == 0x80 && (packet[1] & 0xff) != 0x92) {
            byte[] reply = new byte[64];
            reply[0] = (byte) 0x81;
            reply[1] = packet[1];
            // Command 4 (no USB timeout) is not answered.
            if (packet[1] != 4) {
                replies.add(reply);
            }
        } else if (length >= 19 && (packet[0] & 0xff) == 0x80 && (packet[1] & 0xff) == 0x92 && packet[8] == 0x01) {
            replies.add(subcommandReply(packet, length));
        }
        return length;
    }

    private byte[] subcommandReply(byte[] packet, int length) {
        byte subcommand = packet[18];
        byte[] reply = inputReport(0x21);
        reply[13] = (byte) 0x80;
        reply[14] = subcommand;
        if (subcommand == 0x10 && length >= 24) {
            int address = (packet[19] & 0xff) | (packet[20] & 0xff) << 8 | (packet[21] & 0xff) << 16;
            int size = Math.min(packet[23] & 0xff, 64 - 20);
            System.arraycopy(packet, 19, reply, 15, 5);
            for (int i = 0; i < size; i++) {
                reply[20 + i] = flash[(address + i) & 0xffff];
            }
        }
        return reply;
    }

    private synchronized byte[] inputReport(int id) {
        byte[] report = new byte[64];
        report[0] = (byte) id;
        report[1] = (byte) timer++;
        report[3] = (byte) buttonsRight;
        report[4] = (byte) buttonsShared;
        report[5] = (byte) buttonsLeft;
        pack(report, 6, leftX, leftY);
        pack(report, 9, rightX, rightY);
        return report;
    }

    /** The next packet the driver reads: a pending reply, else, 8 ms on, a 0x30 report of the current state. */
    public int read(byte[] buffer, int length) {
        byte[] next;
        synchronized (this) {
            next = replies.poll();
        }
        if (next == null) {
            try {
                Thread.sleep(8);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
            next = inputReport(0x30);
        }
        int count = Math.min(length, next.length);
        System.arraycopy(next, 0, buffer, 0, count);
        return count;
    }
}
