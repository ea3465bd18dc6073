package unnamed;

/**
 * HMAC over a digest: H((K ^ opad) || H((K ^ ipad) || message)).
 */
public final class Hmac implements MacAlgorithm {
    public final HashDigest digest;
    private final int blockLength;
    private byte[] inputPad;
    private byte[] outputPad;

    public Hmac(HashDigest digest) {
        this.digest = digest;
        this.blockLength = digest.getByteLength();
    }

    @Override
    public String getAlgorithmName() {
        return digest.getAlgorithmName() + "/HMAC";
    }

    @Override
    public void init(CipherParams params) {
        byte[] key = ((KeyParam) params).key;
        digest.reset();
        if (key.length > blockLength) {
            digest.update(0, key.length, key);
            key = new byte[digest.getDigestSize()];
            digest.doFinal(key, 0);
        }
        inputPad = new byte[blockLength];
        outputPad = new byte[blockLength];
        for (int i = 0; i < blockLength; i++) {
            byte k = i < key.length ? key[i] : 0;
            inputPad[i] = (byte) (k ^ 0x36);
            outputPad[i] = (byte) (k ^ 0x5C);
        }
        reset();
    }

    public int getMacSize() {
        return digest.getDigestSize();
    }

    @Override
    public void update(byte in) {
        digest.update(0, 1, new byte[] {in});
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        digest.update(inOff, len, in);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        byte[] inner = new byte[digest.getDigestSize()];
        digest.doFinal(inner, 0);
        digest.update(0, blockLength, outputPad);
        digest.update(0, inner.length, inner);
        int length = digest.doFinal(out, outOff);
        reset();
        return length;
    }

    @Override
    public void reset() {
        digest.reset();
        if (inputPad != null) {
            digest.update(0, blockLength, inputPad);
        }
    }
}
