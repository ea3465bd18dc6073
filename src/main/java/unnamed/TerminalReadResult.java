/*
 * Value object that bundles two flags, a long sequence number and a byte array, with equality,
 * hashing and printing based on content. The array is stored as passed in.
 */
package unnamed;

import java.util.Arrays;

public final class TerminalReadResult {
    public final boolean ok;
    public final boolean alive;
    public final long sequence;
    public final byte[] data;

    public TerminalReadResult(boolean ok, boolean alive, long sequence, byte[] data) {
        this.ok = ok;
        this.alive = alive;
        this.sequence = sequence;
        this.data = data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TerminalReadResult) {
            TerminalReadResult terminalReadResult = (TerminalReadResult) obj;
            // Arrays.equals compares data element by element, so separate arrays with the same
            // bytes match, and two null arrays also match.
            if (ok == terminalReadResult.ok && alive == terminalReadResult.alive && sequence == terminalReadResult.sequence && Arrays.equals(data, terminalReadResult.data)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier scheme: each boolean maps to 1231 or 1237, and the long is
        // folded by XORing its high and low 32 bits.
        return Arrays.hashCode(data) + (((int) (sequence ^ (sequence >>> 32))) + (((alive ? 1231 : 1237) + ((ok ? 1231 : 1237) * 31)) * 31)) * 31;
    }

    public final String toString() {
        // Prints the array's elements rather than its identity.
        String arrays = Arrays.toString(data);
        return "CyberBaseTerminalReadResult(ok=" + ok + ", alive=" + alive + ", sequence=" + sequence + ", data=" + arrays + ")";
    }
}
