package unnamed;

/**
 * The GOST 28147-89 block cipher: 64-bit blocks, a 256-bit key and 32 Feistel rounds, with the
 * S-boxes of the GOST R 34.11-94 test parameter set.
 */
public final class GostCipher implements BlockCipherAlgorithm {
    public static final byte[] SBOX_DEFAULT = {
        0x4, 0xA, 0x9, 0x2, 0xD, 0x8, 0x0, 0xE, 0x6, 0xB, 0x1, 0xC, 0x7, 0xF, 0x5, 0x3,
        0xE, 0xB, 0x4, 0xC, 0x6, 0xD, 0xF, 0xA, 0x2, 0x3, 0x8, 0x1, 0x0, 0x7, 0x5, 0x9,
        0x5, 0x8, 0x1, 0xD, 0xA, 0x3, 0x4, 0x2, 0xE, 0xF, 0xC, 0x7, 0x6, 0x0, 0x9, 0xB,
        0x7, 0xD, 0xA, 0x1, 0x0, 0x8, 0x9, 0xF, 0xE, 0x4, 0x6, 0xC, 0xB, 0x2, 0x5, 0x3,
        0x6, 0xC, 0x7, 0x1, 0x5, 0xF, 0xD, 0x8, 0x4, 0xA, 0x9, 0xE, 0x0, 0x3, 0xB, 0x2,
        0x4, 0xB, 0xA, 0x0, 0x7, 0x2, 0x1, 0xD, 0x3, 0x6, 0x8, 0x5, 0x9, 0xC, 0xF, 0xE,
        0xD, 0xB, 0x4, 0x1, 0x3, 0xF, 0x5, 0x9, 0x0, 0xA, 0xE, 0x7, 0x6, 0x8, 0x2, 0xC,
        0x1, 0xF, 0xD, 0x0, 0x5, 0x7, 0xA, 0x4, 0x9, 0x2, 0x3, 0xE, 0x6, 0xB, 0x8, 0xC,
    };

    public int[] workingKey;
    public boolean forEncryption;

    @Override
    public String getAlgorithmName() {
        return "GOST28147";
    }

    @Override
    public int getBlockSize() {
        return 8;
    }

    @Override
    public void init(boolean forEncryption, CipherParams params) {
        if (!(params instanceof KeyParam)) {
            throw new IllegalArgumentException("invalid parameter passed to GOST28147 init");
        }
        this.forEncryption = forEncryption;
        this.workingKey = expandKey(((KeyParam) params).key);
    }

    public static int[] expandKey(byte[] key) {
        if (key.length != 32) {
            throw new IllegalArgumentException("Key length invalid. Key needs to be 32 byte - 256 bit!!!");
        }
        int[] words = new int[8];
        for (int i = 0; i < 8; i++) {
            words[i] = readInt(key, i * 4);
        }
        return words;
    }

    @Override
    public int processBlock(int inOff, int outOff, byte[] in, byte[] out) {
        if (workingKey == null) {
            throw new IllegalStateException("GOST28147 engine not initialised");
        }
        if (inOff + 8 > in.length) {
            throw new IllegalArgumentException("input buffer too short");
        }
        if (outOff + 8 > out.length) {
            throw new IllegalStateException("output buffer too short");
        }
        int n1 = readInt(in, inOff);
        int n2 = readInt(in, inOff + 4);
        for (int round = 0; round < 32; round++) {
            int k = forEncryption ? (round < 24 ? round % 8 : 31 - round) : (round < 8 ? round : 7 - round % 8);
            int next = n2 ^ step(n1, workingKey[k]);
            if (round == 31) {
                n2 = next;
            } else {
                n2 = n1;
                n1 = next;
            }
        }
        writeInt(n1, out, outOff);
        writeInt(n2, out, outOff + 4);
        return 8;
    }

    /** One round function: add the key word, substitute each nibble, rotate left by 11. */
    public static int step(int n, int key) {
        int sum = key + n;
        int out = 0;
        for (int i = 0; i < 8; i++) {
            out |= SBOX_DEFAULT[i * 16 + ((sum >>> (4 * i)) & 0xF)] << (4 * i);
        }
        return Integer.rotateLeft(out, 11);
    }

    static int readInt(byte[] in, int offset) {
        return (in[offset] & 0xFF) | (in[offset + 1] & 0xFF) << 8 | (in[offset + 2] & 0xFF) << 16 | in[offset + 3] << 24;
    }

    static void writeInt(int value, byte[] out, int offset) {
        out[offset] = (byte) value;
        out[offset + 1] = (byte) (value >>> 8);
        out[offset + 2] = (byte) (value >>> 16);
        out[offset + 3] = (byte) (value >>> 24);
    }
}
