package unnamed;

/**
 * SHAKE128 or SHAKE256: the Keccak sponge with the SHAKE suffix and output of any length.
 * doFinal gives twice the security size (32 or 64 bytes).
 */
public final class ShakeDigest extends KeccakDigest implements XofDigest {
    public ShakeDigest(int bits) {
        super(200 - bits / 4, bits / 4, 0x1F);
    }

    @Override
    public String getAlgorithmName() {
        return "SHAKE" + (200 - rate) * 4;
    }

    @Override
    public int output(int offset, int length, byte[] out) {
        squeeze(offset, length, out);
        return length;
    }

    /** Writes length bytes of output and resets. */
    public int doFinal(byte[] out, int offset, int length) {
        squeeze(offset, length, out);
        reset();
        return length;
    }

    @Override
    public HashDigest copy() {
        ShakeDigest copy = new ShakeDigest((200 - rate) * 4);
        copyInto(copy);
        return copy;
    }
}
