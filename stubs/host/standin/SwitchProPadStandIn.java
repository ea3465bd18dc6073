/*
 * Stands in for a Switch Pro Controller on USB (the device the app's USB driver talks to through
 * UsbDeviceConnection.bulkTransfer). It answers what the driver writes: USB wrapper commands
 * (0x80, cmd) with (0x81, cmd); subcommands in output report 0x01 with input report 0x21 (an SPI
 * flash read returns bytes of its own small flash, which holds no user calibration). Between
 * replies it reports its current buttons and sticks as full input reports 0x30. Tests set the
 * state and feed its packets to the connection the driver reads.
 */
package standin;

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

    private byte[] inputReport(int id) {
        byte[] report = new byte[64];
        report[0] = (byte) id;
        report[1] = (byte) timer++;
        report[3] = (byte) buttonsRight;
        report[4] = (byte) buttonsShared;
        report[5] = (byte) buttonsLeft;
        report[6] = (byte) leftX;
        report[7] = (byte) ((leftX >> 8 & 0x0f) | (leftY & 0x0f) << 4);
        report[8] = (byte) (leftY >> 4);
        report[9] = (byte) rightX;
        report[10] = (byte) ((rightX >> 8 & 0x0f) | (rightY & 0x0f) << 4);
        report[11] = (byte) (rightY >> 4);
        return report;
    }

    /** The next packet the driver reads: a pending reply, else a 0x30 report of the current state. */
    public synchronized int read(byte[] buffer, int length) {
        byte[] next = replies.isEmpty() ? inputReport(0x30) : replies.poll();
        int count = Math.min(length, next.length);
        System.arraycopy(next, 0, buffer, 0, count);
        return count;
    }
}
