package unnamed;

/**
 * The GOST 28147-89 MAC: a CBC chain of 16-round encryptions over zero-padded 8-byte blocks,
 * optionally started from an IV; the MAC is the first 4 bytes of the last value.
 */
public final class GostMac implements MacAlgorithm {
    private int[] workingKey;
    private byte[] iv;
    private final byte[] buffer = new byte[8];
    private int bufferOffset;
    private byte[] mac = new byte[8];
    private boolean firstStep = true;

    @Override
    public String getAlgorithmName() {
        return "GOST28147Mac";
    }

    @Override
    public void init(CipherParams params) {
        reset();
        iv = null;
        if (params instanceof IvParams) {
            byte[] value = ((IvParams) params).iv;
            iv = java.util.Arrays.copyOf(value, 8);
            params = ((IvParams) params).parameters;
        }
        if (!(params instanceof KeyParam)) {
            throw new IllegalArgumentException("invalid parameter passed to GOST28147 init");
        }
        workingKey = GostCipher.expandKey(((KeyParam) params).key);
    }

    @Override
    public int getMacSize() {
        return 4;
    }

    @Override
    public void update(byte in) {
        if (bufferOffset == buffer.length) {
            processBuffer();
        }
        buffer[bufferOffset++] = in;
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        for (int i = inOff; i < inOff + len; i++) {
            update(in[i]);
        }
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        while (bufferOffset < buffer.length) {
            buffer[bufferOffset++] = 0;
        }
        processBuffer();
        System.arraycopy(mac, 0, out, outOff, 4);
        reset();
        return 4;
    }

    @Override
    public void reset() {
        java.util.Arrays.fill(buffer, (byte) 0);
        bufferOffset = 0;
        mac = new byte[8];
        firstStep = true;
    }

    private void processBuffer() {
        byte[] chain = firstStep ? iv : mac;
        firstStep = false;
        byte[] block = buffer.clone();
        if (chain != null) {
            for (int i = 0; i < 8; i++) {
                block[i] ^= chain[i];
            }
        }
        int n1 = GostCipher.readInt(block, 0);
        int n2 = GostCipher.readInt(block, 4);
        for (int round = 0; round < 16; round++) {
            int next = n2 ^ GostCipher.step(n1, workingKey[round % 8]);
            n2 = n1;
            n1 = next;
        }
        GostCipher.writeInt(n1, mac, 0);
        GostCipher.writeInt(n2, mac, 4);
        bufferOffset = 0;
    }
}
