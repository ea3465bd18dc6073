package unnamed;

/**
 * An ML-KEM polynomial (kind 2: data holds 256 coefficients mod q) or polynomial vector (kind 3:
 * data holds k polynomials; size is k). The NTT keeps the reference code's Montgomery factors:
 * products from multiplyAccumulate carry 1/R, and invNtt multiplies it back.
 */
public final class KyberPoly {
    private static final int Q = ml_kem_parameters.Q;
    private static final int QINV = -3327;
    private static final short[] ZETAS = new short[128];

    static {
        int mont = (1 << 16) % Q;
        for (int i = 0; i < 128; i++) {
            int reversed = Integer.reverse(i) >>> 25;
            int zeta = (int) (java.math.BigInteger.valueOf(17).modPow(java.math.BigInteger.valueOf(reversed),
                    java.math.BigInteger.valueOf(Q)).longValue() * mont % Q);
            ZETAS[i] = (short) (zeta > Q / 2 ? zeta - Q : zeta);
        }
    }

    public final ml_kem_parameters engine;
    public final int kind;
    public final Object data;
    public final int size;

    public KyberPoly(ml_kem_parameters engine, int kind) {
        this.engine = engine;
        this.kind = kind;
        if (kind == 3) {
            KyberPoly[] polys = new KyberPoly[engine.k];
            for (int i = 0; i < polys.length; i++) {
                polys[i] = new KyberPoly(engine, 2);
            }
            data = polys;
            size = engine.k;
        } else {
            data = new short[ml_kem_parameters.N];
            size = ml_kem_parameters.N;
        }
    }

    public short[] coefficients() {
        return (short[]) data;
    }

    public KyberPoly[] polys() {
        return (KyberPoly[]) data;
    }

    /** Reads 12-bit coefficients, 384 bytes per polynomial, from the start of bytes. */
    public void fromBytes(byte[] bytes) {
        if (kind == 3) {
            for (int i = 0; i < size; i++) {
                polys()[i].fromBytes(java.util.Arrays.copyOfRange(bytes, i * 384, (i + 1) * 384));
            }
            return;
        }
        short[] c = coefficients();
        for (int i = 0; i < 128; i++) {
            int b0 = bytes[3 * i] & 0xFF;
            int b1 = bytes[3 * i + 1] & 0xFF;
            int b2 = bytes[3 * i + 2] & 0xFF;
            c[2 * i] = (short) ((b0 | b1 << 8) & 0xFFF);
            c[2 * i + 1] = (short) ((b1 >> 4 | b2 << 4) & 0xFFF);
        }
    }

    /** Forward NTT, then Barrett reduction. */
    public void ntt() {
        if (kind == 3) {
            for (KyberPoly poly : polys()) {
                poly.ntt();
            }
            return;
        }
        short[] r = coefficients();
        int k = 1;
        for (int len = 128; len >= 2; len >>= 1) {
            for (int start = 0; start < 256; start += 2 * len) {
                short zeta = ZETAS[k++];
                for (int j = start; j < start + len; j++) {
                    short t = fqmul(zeta, r[j + len]);
                    r[j + len] = (short) (r[j] - t);
                    r[j] = (short) (r[j] + t);
                }
            }
        }
        reduce();
    }

    /** Inverse NTT, multiplying by the Montgomery factor. */
    public void invNtt() {
        if (kind == 3) {
            for (KyberPoly poly : polys()) {
                poly.invNtt();
            }
            return;
        }
        short[] r = coefficients();
        int k = 127;
        for (int len = 2; len <= 128; len <<= 1) {
            for (int start = 0; start < 256; start += 2 * len) {
                short zeta = ZETAS[k--];
                for (int j = start; j < start + len; j++) {
                    short t = r[j];
                    r[j] = barrett((short) (t + r[j + len]));
                    r[j + len] = fqmul(zeta, (short) (r[j + len] - t));
                }
            }
        }
        for (int j = 0; j < 256; j++) {
            r[j] = fqmul(r[j], (short) 1441);
        }
    }

    /** r = sum of a[i] * b[i] in the NTT domain, reduced. */
    public static void multiplyAccumulate(KyberPoly r, KyberPoly a, KyberPoly b, ml_kem_parameters engine) {
        short[] out = r.coefficients();
        java.util.Arrays.fill(out, (short) 0);
        for (int i = 0; i < engine.k; i++) {
            short[] x = a.polys()[i].coefficients();
            short[] y = b.polys()[i].coefficients();
            for (int j = 0; j < 64; j++) {
                short zeta = ZETAS[64 + j];
                baseMultiply(out, x, y, 4 * j, zeta);
                baseMultiply(out, x, y, 4 * j + 2, (short) -zeta);
            }
        }
        r.reduce();
    }

    private static void baseMultiply(short[] r, short[] a, short[] b, int i, short zeta) {
        short r0 = (short) (fqmul(fqmul(a[i + 1], b[i + 1]), zeta) + fqmul(a[i], b[i]));
        short r1 = (short) (fqmul(a[i], b[i + 1]) + fqmul(a[i + 1], b[i]));
        r[i] += r0;
        r[i + 1] += r1;
    }

    public void add(KyberPoly other) {
        short[] r = coefficients();
        short[] o = other.coefficients();
        for (int i = 0; i < 256; i++) {
            r[i] += o[i];
        }
    }

    public void reduce() {
        if (kind == 3) {
            for (KyberPoly poly : polys()) {
                poly.reduce();
            }
            return;
        }
        short[] r = coefficients();
        for (int i = 0; i < 256; i++) {
            r[i] = barrett(r[i]);
        }
    }

    /** Brings each coefficient into [0, q). */
    public void conditionalSubQ() {
        short[] r = coefficients();
        for (int i = 0; i < 256; i++) {
            int x = r[i] % Q;
            r[i] = (short) (x < 0 ? x + Q : x);
        }
    }

    static short fqmul(short a, short b) {
        int product = a * b;
        short t = (short) (product * QINV);
        return (short) ((product - t * Q) >> 16);
    }

    static short barrett(short a) {
        int v = ((1 << 26) + Q / 2) / Q;
        int t = (v * a + (1 << 25)) >> 26;
        return (short) (a - t * Q);
    }
}
