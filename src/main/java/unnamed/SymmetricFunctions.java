package unnamed;

/**
 * The hash functions of ML-KEM: H = SHA3-256, G = SHA3-512, the XOF SHAKE128 and the PRF SHAKE256.
 */
public final class SymmetricFunctions {
    public final KeccakDigest hash256 = new KeccakDigest(256);
    public final KeccakDigest hash512 = new KeccakDigest(512);
    public final ShakeDigest xof = new ShakeDigest(128);
    public final ShakeDigest shake = new ShakeDigest(256);

    /** SHAKE256(seed || nonce), length bytes. */
    public byte[] prf(byte[] seed, int nonce, int length) {
        shake.reset();
        shake.update(0, seed.length, seed);
        shake.update(0, 1, new byte[] {(byte) nonce});
        byte[] out = new byte[length];
        shake.doFinal(out, 0, length);
        return out;
    }

    /** Starts the XOF on seed || x || y. */
    public void xofAbsorb(byte[] seed, int x, int y) {
        xof.reset();
        xof.update(0, seed.length, seed);
        xof.update(0, 2, new byte[] {(byte) x, (byte) y});
    }
}
