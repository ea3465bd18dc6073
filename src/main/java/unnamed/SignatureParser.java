package unnamed;

import java.util.Arrays;

/**
 * Splits a SPHINCS+ signature: the randomizer, k FORS elements (secret value and a-node path),
 * then d hypertree layers (one-time signature and an h'-node path); every value is n bytes.
 */
public final class SignatureParser {
    public final byte[] signature;
    public final SignatureElement[] paths;
    public final SignatureElement[] nodes;
    private final byte[] data;
    private final int n;
    private int offset;

    public SignatureParser(int n, int k, int a, int d, int hPrime, int wotsLen, byte[] data) {
        this.data = data;
        this.n = n;
        this.signature = take(n);
        this.paths = new SignatureElement[k];
        for (int i = 0; i < k; i++) {
            paths[i] = new SignatureElement(take(n), takePath(a));
        }
        this.nodes = new SignatureElement[d];
        for (int i = 0; i < d; i++) {
            nodes[i] = new SignatureElement(take(wotsLen * n), takePath(hPrime));
        }
    }

    private byte[] take(int length) {
        offset += length;
        return Arrays.copyOfRange(data, offset - length, offset);
    }

    private byte[][] takePath(int count) {
        byte[][] path = new byte[count][];
        for (int i = 0; i < count; i++) {
            path[i] = take(n);
        }
        return path;
    }
}
