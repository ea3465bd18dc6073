package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.limelight.binding.input.driver.UsbDriverService;

/**
 * A Nintendo Switch Pro Controller or Joy-Con grip over USB. Commands go out as USB wrapper
 * packets (0x80, command) answered by (0x81, command); subcommands ride in output report 0x01
 * and are answered by input report 0x21 whose data starts at byte 15 (an SPI flash read puts the
 * flash bytes at 20). The input thread (SwitchedTask 14) does the handshake, reads the stick
 * calibration and then decodes full input reports (0x30).
 */
public final class SwitchProController extends UsbController {
    public static final int VENDOR_ID = 0x057e;
    public static final int PRODUCT_JOYCON_LEFT = 0x2006;
    public static final int PRODUCT_JOYCON_RIGHT = 0x2007;
    public static final int PRODUCT_JOYCON_GRIP = 0x2008;
    public static final int PRODUCT_PRO = 0x2009;

    private static final byte[] NEUTRAL_RUMBLE = {0x00, 0x01, 0x40, 0x40, 0x00, 0x01, 0x40, 0x40};

    /** [stick][axis] = {min, center, max} of the raw 12-bit values. */
    public final int[][][] stickCalibration = new int[2][2][3];
    /** [stick][axis] = {span below center (negative), span above center}, already shrunk by 0.7. */
    public final float[][][] stickScale = new float[2][2][2];
    public float accelX, accelY, accelZ;
    public float gyroX, gyroY, gyroZ;
    public int packetCounter;
    public byte[] rumbleData = NEUTRAL_RUMBLE.clone();

    public SwitchProController(UsbDriverService driverService, UsbDevice device, UsbDeviceConnection connection, int controllerNumber) {
        super(driverService, device, connection, controllerNumber);
    }

    public static boolean canClaim(UsbDevice device) {
        if (device.getVendorId() != VENDOR_ID) {
            return false;
        }
        int product = device.getProductId();
        return product == PRODUCT_PRO || product == PRODUCT_JOYCON_LEFT || product == PRODUCT_JOYCON_RIGHT
                || product == PRODUCT_JOYCON_GRIP;
    }

    @Override
    protected Runnable createInputTask() {
        return new SwitchedTask(14, this);
    }

    public boolean isJoyCon() {
        int product = device.getProductId();
        return product == PRODUCT_JOYCON_LEFT || product == PRODUCT_JOYCON_RIGHT || product == PRODUCT_JOYCON_GRIP;
    }

    /** Reads reports until one matches, up to 20 reads; the match is left in buffer. */
    private boolean awaitReply(byte[] buffer, int first, int second, int secondIndex) {
        for (int i = 0; i < 20 && !stopped; i++) {
            int read = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 100);
            if (read > secondIndex && (buffer[0] & 0xff) == first && (buffer[secondIndex] & 0xff) == second) {
                return true;
            }
        }
        return false;
    }

    /** Sends a USB wrapper command (0x80, command); true when (0x81, command) came back. */
    public boolean sendUsbCommand(byte command) {
        byte[] packet = {(byte) 0x80, command};
        if (connection.bulkTransfer(outEndpoint, packet, packet.length, 100) != packet.length) {
            return false;
        }
        // Command 4 turns the USB timeout off and is not answered.
        if (command == 4) {
            return true;
        }
        return awaitReply(new byte[64], 0x81, command & 0xff, 1);
    }

    /**
     * Sends a subcommand with its data and waits for its reply (report 0x21 naming the
     * subcommand), copied into response.
     */
    public boolean sendSubcommand(byte subcommand, byte[] data, byte[] response) {
        byte[] packet = new byte[8 + 11 + data.length];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) 0x92;
        packet[3] = 0x31;
        packet[8] = 0x01;
        packet[9] = (byte) (packetCounter++ & 0x0f);
        System.arraycopy(rumbleData, 0, packet, 10, 8);
        packet[18] = subcommand;
        System.arraycopy(data, 0, packet, 19, data.length);
        if (connection.bulkTransfer(outEndpoint, packet, packet.length, 100) != packet.length) {
            return false;
        }
        return awaitReply(response, 0x21, subcommand & 0xff, 14);
    }

    /** Reads length bytes of SPI flash at address; they land at response[20..]. */
    public boolean readSpiFlash(int address, int length, byte[] response) {
        byte[] request = {(byte) address, (byte) (address >>> 8), (byte) (address >>> 16), (byte) (address >>> 24), (byte) length};
        if (!sendSubcommand((byte) 0x10, request, response)) {
            return false;
        }
        // The reply repeats the address it read.
        return (response[15] & 0xff) == (address & 0xff) && (response[16] & 0xff) == ((address >>> 8) & 0xff);
    }

    /** A user calibration is present when its two magic bytes 0xB2 0xA1 precede it. */
    public boolean hasUserCalibration(int magicAddress) {
        byte[] response = new byte[64];
        return readSpiFlash(magicAddress, 2, response)
                && (response[20] & 0xff) == 0xB2 && (response[21] & 0xff) == 0xA1;
    }

    /** A stick without calibration gets center 2048 and 1400 either way. */
    public void loadDefaultCalibration(int stick) {
        for (int axis = 0; axis < 2; axis++) {
            int[] calibration = stickCalibration[stick][axis];
            calibration[0] = 2048 - 1400;
            calibration[1] = 2048;
            calibration[2] = 2048 + 1400;
            stickScale[stick][axis][0] = (float) (-1400 * 0.7);
            stickScale[stick][axis][1] = (float) (1400 * 0.7);
        }
    }

    /** A raw 12-bit stick value as -1..1 around the stick's calibrated center. */
    public float normalizeStickValue(int raw, int stick, int axis) {
        int center = stickCalibration[stick][axis][1];
        float[] scale = stickScale[stick][axis];
        float delta = raw - center;
        float value;
        if (delta < 0) {
            value = scale[0] != 0f ? delta / -scale[0] : 0f;
        } else {
            value = scale[1] != 0f ? delta / scale[1] : 0f;
        }
        return ClampKt.clamp(value, -1f, 1f);
    }

    /**
     * Both handle motors at one amplitude each, on the pad's default frequencies: the low motor
     * drives the low band, the high motor the high band. Sent in output report 0x10.
     */
    @Override
    public void rumble(short lowFreqMotor, short highFreqMotor) {
        int low = (lowFreqMotor & 0xffff) >> 10;   // 0..63
        int high = (highFreqMotor & 0xffff) >> 10;
        byte[] side = low == 0 && high == 0
                ? new byte[]{0x00, 0x01, 0x40, 0x40}
                : new byte[]{0x00, (byte) (0x01 + (high << 1)), (byte) (0x40 + (low >> 1)), (byte) (0x40 + (low << 1))};
        byte[] data = new byte[8];
        System.arraycopy(side, 0, data, 0, 4);
        System.arraycopy(side, 0, data, 4, 4);
        rumbleData = data;
        if (stopped || outEndpoint == null) {
            return;
        }
        byte[] packet = new byte[8 + 10];
        packet[0] = (byte) 0x80;
        packet[1] = (byte) 0x92;
        packet[3] = 0x31;
        packet[8] = 0x10;
        packet[9] = (byte) (packetCounter++ & 0x0f);
        System.arraycopy(data, 0, packet, 10, 8);
        connection.bulkTransfer(outEndpoint, packet, packet.length, 100);
    }

    /** The pad has no trigger motors, so trigger rumble has nothing to drive. */
    @Override
    public void rumbleTriggers(short leftTrigger, short rightTrigger) {
    }
}
