package unnamed;

/**
 * Tonal palette colors (primary, neutral-variant, tertiary, error, neutral and secondary-neutral hues at
 * several tones), packed with ARGB in the upper 32 bits.
 */
public final class rv2 {
    public static final long a = c(0xFF150E25);
    public static final long b = c(0xFF18161D);
    public static final long e = c(0xFF221116);
    public static final long g = c(0xFF2B0808);
    public static final long h = c(0xFF19191A);
    public static final long i = c(0xFF18171C);
    public static final long j = c(0xFF2B1C4A);
    public static final long m = c(0xFF302B3B);
    public static final long r = c(0xFF45212C);
    public static final long s = c(0xFF570F0F);
    public static final long t = c(0xFF323135);
    public static final long u = c(0xFF312F37);
    public static final long v = c(0xFF402A6F);
    public static final long w = c(0xFF484158);
    public static final long x = c(0xFF673242);
    public static final long y = c(0xFF821717);
    public static final long z = c(0xFF4B4A4F);
    public static final long B = c(0xFF494653);
    public static final long C = c(0xFF553894);
    public static final long D = c(0xFF605775);
    public static final long E = c(0xFF8A4258);
    public static final long H = c(0xFFAD1F1F);
    public static final long I = c(0xFF646369);
    public static final long J = c(0xFF615E6E);
    public static final long K = c(0xFFC4B5E3);
    public static final long L = c(0xFFC9C4D4);
    public static final long O = c(0xFFDEBAC5);
    public static final long P = c(0xFFF0A8A8);
    public static final long Q = c(0xFFCBCACE);
    public static final long R = c(0xFFCAC8D0);
    public static final long U = c(0xFFE1DAF1);
    public static final long W = c(0xFFE4E2E9);

    private rv2() {
    }

    private static long c(int argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }
}
