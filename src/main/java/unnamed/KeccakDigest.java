package unnamed;

/**
 * The Keccak sponge with the SHA-3 domain suffix: SHA3-224/256/384/512 for the bit size given.
 */
public class KeccakDigest implements HashDigest {
    private static final long[] ROUND_CONSTANTS = new long[24];
    private static final int[] ROTATIONS = new int[24];
    private static final int[] LANES = new int[24];

    static {
        int r = 1;
        for (int round = 0; round < 24; round++) {
            for (int j = 0; j < 7; j++) {
                r = ((r << 1) ^ ((r >> 7) * 0x71)) & 0xFF;
                if ((r & 2) != 0) {
                    ROUND_CONSTANTS[round] ^= 1L << ((1 << j) - 1);
                }
            }
        }
        for (int t = 0, x = 1, y = 0; t < 24; t++) {
            int next = (2 * x + 3 * y) % 5;
            x = y;
            y = next;
            LANES[t] = x + 5 * y;
            ROTATIONS[t] = ((t + 1) * (t + 2) / 2) % 64;
        }
    }

    public final int rate;
    public final int digestSize;
    public final int suffix;
    private long[] state = new long[25];
    private int position;
    private boolean squeezing;

    public KeccakDigest(int bits) {
        this(200 - bits / 4, bits / 8, 0x06);
    }

    protected KeccakDigest(int rate, int digestSize, int suffix) {
        this.rate = rate;
        this.digestSize = digestSize;
        this.suffix = suffix;
    }

    @Override
    public String getAlgorithmName() {
        return "SHA3-" + digestSize * 8;
    }

    @Override
    public int getDigestSize() {
        return digestSize;
    }

    @Override
    public int getByteLength() {
        return rate;
    }

    @Override
    public void update(int offset, int length, byte[] in) {
        if (squeezing) {
            throw new IllegalStateException("attempt to absorb while squeezing");
        }
        for (int i = offset; i < offset + length; i++) {
            state[position >> 3] ^= (in[i] & 0xFFL) << (8 * (position & 7));
            if (++position == rate) {
                permute();
                position = 0;
            }
        }
    }

    @Override
    public int doFinal(byte[] out, int offset) {
        squeeze(offset, digestSize, out);
        reset();
        return digestSize;
    }

    /** Pads on the first call, then reads output bytes. */
    protected void squeeze(int offset, int length, byte[] out) {
        if (!squeezing) {
            state[position >> 3] ^= (long) suffix << (8 * (position & 7));
            state[(rate - 1) >> 3] ^= 0x80L << (8 * ((rate - 1) & 7));
            permute();
            position = 0;
            squeezing = true;
        }
        for (int i = offset; i < offset + length; i++) {
            if (position == rate) {
                permute();
                position = 0;
            }
            out[i] = (byte) (state[position >> 3] >>> (8 * (position & 7)));
            position++;
        }
    }

    @Override
    public void reset() {
        state = new long[25];
        position = 0;
        squeezing = false;
    }

    @Override
    public HashDigest copy() {
        KeccakDigest copy = new KeccakDigest(rate, digestSize, suffix);
        copyInto(copy);
        return copy;
    }

    protected void copyInto(KeccakDigest copy) {
        copy.state = state.clone();
        copy.position = position;
        copy.squeezing = squeezing;
    }

    private void permute() {
        long[] a = state;
        long[] c = new long[5];
        for (int round = 0; round < 24; round++) {
            for (int x = 0; x < 5; x++) {
                c[x] = a[x] ^ a[x + 5] ^ a[x + 10] ^ a[x + 15] ^ a[x + 20];
            }
            for (int x = 0; x < 5; x++) {
                long d = c[(x + 4) % 5] ^ Long.rotateLeft(c[(x + 1) % 5], 1);
                for (int y = 0; y < 25; y += 5) {
                    a[x + y] ^= d;
                }
            }
            long current = a[1];
            for (int t = 0; t < 24; t++) {
                long next = a[LANES[t]];
                a[LANES[t]] = Long.rotateLeft(current, ROTATIONS[t]);
                current = next;
            }
            for (int y = 0; y < 25; y += 5) {
                for (int x = 0; x < 5; x++) {
                    c[x] = a[x + y];
                }
                for (int x = 0; x < 5; x++) {
                    a[x + y] = c[x] ^ (~c[(x + 1) % 5] & c[(x + 2) % 5]);
                }
            }
            a[0] ^= ROUND_CONSTANTS[round];
        }
    }
}
