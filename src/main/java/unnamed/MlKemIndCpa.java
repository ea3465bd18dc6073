package unnamed;

/**
 * ML-KEM's inner public-key encryption (K-PKE), encryption side.
 */
public final class MlKemIndCpa {
    public final ml_kem_parameters engine;

    public MlKemIndCpa(ml_kem_parameters engine) {
        this.engine = engine;
    }

    /**
     * Encrypts the 32-byte message under the encapsulation key (t-hat || rho; anything after is
     * ignored) with the 32-byte coins; the ciphertext is compress(u) || compress(v).
     */
    public byte[] encrypt(byte[] publicKey, byte[] message, byte[] coins) {
        int k = engine.k;
        KyberPoly t = new KyberPoly(engine, 3);
        t.fromBytes(publicKey);
        byte[] rho = java.util.Arrays.copyOfRange(publicKey, engine.polyVecBytes, engine.polyVecBytes + 32);
        int nonce = 0;
        KyberPoly r = new KyberPoly(engine, 3);
        for (KyberPoly poly : r.polys()) {
            noise(poly, engine.eta1, coins, nonce++);
        }
        KyberPoly e1 = new KyberPoly(engine, 3);
        for (KyberPoly poly : e1.polys()) {
            noise(poly, engine.eta2, coins, nonce++);
        }
        KyberPoly e2 = new KyberPoly(engine, 2);
        noise(e2, engine.eta2, coins, nonce);
        r.ntt();

        KyberPoly u = new KyberPoly(engine, 3);
        KyberPoly row = new KyberPoly(engine, 3);
        for (int i = 0; i < k; i++) {
            for (int j = 0; j < k; j++) {
                uniform(row.polys()[j], rho, i, j);
            }
            KyberPoly.multiplyAccumulate(u.polys()[i], row, r, engine);
        }
        KyberPoly v = new KyberPoly(engine, 2);
        KyberPoly.multiplyAccumulate(v, t, r, engine);
        u.invNtt();
        v.invNtt();
        for (int i = 0; i < k; i++) {
            u.polys()[i].add(e1.polys()[i]);
        }
        v.add(e2);
        short[] m = v.coefficients();
        for (int i = 0; i < 256; i++) {
            m[i] += (short) (((message[i >> 3] >> (i & 7)) & 1) * ((ml_kem_parameters.Q + 1) / 2));
        }
        u.reduce();
        v.reduce();

        byte[] out = new byte[engine.cipherTextBytes];
        int du = k == 4 ? 11 : 10;
        int offset = 0;
        for (KyberPoly poly : u.polys()) {
            offset = pack(poly, du, out, offset);
        }
        pack(v, k == 4 ? 5 : 4, out, offset);
        return out;
    }

    /** Samples a centred binomial polynomial from PRF(seed, nonce). */
    private void noise(KyberPoly poly, int eta, byte[] seed, int nonce) {
        byte[] bytes = engine.symmetric.prf(seed, nonce, 64 * eta);
        short[] c = poly.coefficients();
        for (int i = 0; i < 256; i++) {
            int a = 0;
            int b = 0;
            for (int j = 0; j < eta; j++) {
                a += bit(bytes, 2 * i * eta + j);
                b += bit(bytes, 2 * i * eta + eta + j);
            }
            c[i] = (short) (a - b);
        }
    }

    private static int bit(byte[] bytes, int index) {
        return (bytes[index >> 3] >> (index & 7)) & 1;
    }

    /** Entry (i, j) of the transposed matrix: uniform values below q from XOF(rho || i || j). */
    private void uniform(KyberPoly poly, byte[] rho, int i, int j) {
        SymmetricFunctions symmetric = engine.symmetric;
        symmetric.xofAbsorb(rho, i, j);
        short[] c = poly.coefficients();
        byte[] block = new byte[168];
        int count = 0;
        while (count < 256) {
            symmetric.xof.output(0, block.length, block);
            for (int p = 0; p + 3 <= block.length && count < 256; p += 3) {
                int d1 = ((block[p] & 0xFF) | (block[p + 1] & 0xFF) << 8) & 0xFFF;
                int d2 = ((block[p + 1] & 0xFF) >> 4 | (block[p + 2] & 0xFF) << 4) & 0xFFF;
                if (d1 < ml_kem_parameters.Q) {
                    c[count++] = (short) d1;
                }
                if (d2 < ml_kem_parameters.Q && count < 256) {
                    c[count++] = (short) d2;
                }
            }
        }
    }

    /** Compresses each coefficient to d bits and packs them little-endian; returns the new offset. */
    private static int pack(KyberPoly poly, int d, byte[] out, int offset) {
        poly.conditionalSubQ();
        short[] c = poly.coefficients();
        long buffer = 0;
        int bits = 0;
        for (int i = 0; i < 256; i++) {
            long value = ((((long) c[i] << d) + ml_kem_parameters.Q / 2) / ml_kem_parameters.Q) & ((1 << d) - 1);
            buffer |= value << bits;
            bits += d;
            while (bits >= 8) {
                out[offset++] = (byte) buffer;
                buffer >>>= 8;
                bits -= 8;
            }
        }
        return offset;
    }
}
