package unnamed;

/**
 * The GCM mode of a 128-bit block cipher, used here for its authentication of associated data
 * (GMAC): the tag is GHASH(AAD, lengths) xor E(K, J0).
 */
public final class GmacHidr {
    public final BlockCipherAlgorithm cipher;
    public final Multiplier multiplier = new Multiplier();
    public byte[] aadBlock = new byte[16];
    public int aadBlockPos;
    public byte[] aadHash = new byte[16];
    public long aadLength;
    private byte[] counter0;
    private byte[] initialAad;
    private int macSize;

    public GmacHidr(BlockCipherAlgorithm cipher) {
        if (cipher.getBlockSize() != 16) {
            throw new IllegalArgumentException("cipher required with a block size of 16.");
        }
        this.cipher = cipher;
    }

    public void init(boolean forEncryption, AeadParams params) {
        macSize = params.macSize / 8;
        cipher.init(true, params.key);
        byte[] h = new byte[16];
        cipher.processBlock(0, 0, h, h);
        multiplier.h = h;
        byte[] nonce = params.nonce;
        if (nonce.length == 12) {
            counter0 = new byte[16];
            System.arraycopy(nonce, 0, counter0, 0, 12);
            counter0[15] = 1;
        } else {
            counter0 = new byte[16];
            for (int i = 0; i < nonce.length; i += 16) {
                for (int j = 0; j < 16 && i + j < nonce.length; j++) {
                    counter0[j] ^= nonce[i + j];
                }
                multiplier.multiplyH(counter0);
            }
            byte[] lengths = new byte[16];
            SharedUtils.putLong(8, (long) nonce.length * 8, lengths);
            ByteArrays.xorInto(counter0, lengths);
            multiplier.multiplyH(counter0);
        }
        initialAad = params.associatedText;
        resetState(true);
    }

    public void checkStatus() {
        if (counter0 == null) {
            throw new IllegalStateException("GCM cipher needs to be initialised");
        }
    }

    public void processAad(int offset, int length, byte[] in) {
        checkStatus();
        for (int i = offset; i < offset + length; i++) {
            aadBlock[aadBlockPos++] = in[i];
            if (aadBlockPos == 16) {
                ByteArrays.xorInto(aadHash, aadBlock);
                multiplier.multiplyH(aadHash);
                aadBlockPos = 0;
                aadLength += 16;
            }
        }
    }

    /** Writes the tag at offset and resets; a GMAC has no ciphertext to check. */
    public int doFinal(byte[] out, int offset) throws CipherTextException {
        checkStatus();
        if (aadBlockPos > 0) {
            for (int i = 0; i < aadBlockPos; i++) {
                aadHash[i] ^= aadBlock[i];
            }
            multiplier.multiplyH(aadHash);
            aadLength += aadBlockPos;
        }
        byte[] lengths = new byte[16];
        SharedUtils.putLong(0, aadLength * 8, lengths);
        ByteArrays.xorInto(aadHash, lengths);
        multiplier.multiplyH(aadHash);
        byte[] tag = new byte[16];
        cipher.processBlock(0, 0, counter0, tag);
        ByteArrays.xorInto(tag, aadHash);
        System.arraycopy(tag, 0, out, offset, macSize);
        resetState(true);
        return macSize;
    }

    public void resetState(boolean clearMac) {
        aadHash = new byte[16];
        aadBlock = new byte[16];
        aadBlockPos = 0;
        aadLength = 0;
        if (initialAad != null) {
            processAad(0, initialAad.length, initialAad);
        }
    }

    /** Multiplies by the hash key H in GF(2^128), GCM bit order. */
    public static final class Multiplier {
        public byte[] h;

        public void multiplyH(byte[] x) {
            long z0 = 0;
            long z1 = 0;
            long v0 = readLong(h, 0);
            long v1 = readLong(h, 8);
            for (int i = 0; i < 128; i++) {
                if (((x[i >> 3] >> (7 - (i & 7))) & 1) != 0) {
                    z0 ^= v0;
                    z1 ^= v1;
                }
                boolean carry = (v1 & 1) != 0;
                v1 = (v1 >>> 1) | (v0 << 63);
                v0 >>>= 1;
                if (carry) {
                    v0 ^= 0xE100000000000000L;
                }
            }
            SharedUtils.putLong(0, z0, x);
            SharedUtils.putLong(8, z1, x);
        }

        private static long readLong(byte[] in, int offset) {
            return (long) SharedUtils.getInt(offset, in) << 32 | (SharedUtils.getInt(offset + 4, in) & 0xFFFFFFFFL);
        }
    }
}
