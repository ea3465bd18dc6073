package unnamed;

/**
 * Tonal palette colors (primary, neutral-variant, tertiary, error, neutral and secondary-neutral hues at
 * several tones), packed with ARGB in the upper 32 bits.
 */
public final class PaletteTokens {
    public static final long a = color(0xFF150E25);
    public static final long b = color(0xFF18161D);
    public static final long e = color(0xFF221116);
    public static final long g = color(0xFF2B0808);
    public static final long h = color(0xFF19191A);
    public static final long i = color(0xFF18171C);
    public static final long j = color(0xFF2B1C4A);
    public static final long m = color(0xFF302B3B);
    public static final long r = color(0xFF45212C);
    public static final long s = color(0xFF570F0F);
    public static final long t = color(0xFF323135);
    public static final long u = color(0xFF312F37);
    public static final long v = color(0xFF402A6F);
    public static final long w = color(0xFF484158);
    public static final long x = color(0xFF673242);
    public static final long y = color(0xFF821717);
    public static final long z = color(0xFF4B4A4F);
    public static final long B = color(0xFF494653);
    public static final long C = color(0xFF553894);
    public static final long D = color(0xFF605775);
    public static final long E = color(0xFF8A4258);
    public static final long H = color(0xFFAD1F1F);
    public static final long I = color(0xFF646369);
    public static final long J = color(0xFF615E6E);
    public static final long K = color(0xFFC4B5E3);
    public static final long L = color(0xFFC9C4D4);
    public static final long O = color(0xFFDEBAC5);
    public static final long P = color(0xFFF0A8A8);
    public static final long Q = color(0xFFCBCACE);
    public static final long R = color(0xFFCAC8D0);
    public static final long U = color(0xFFE1DAF1);
    public static final long W = color(0xFFE4E2E9);

    private PaletteTokens() {
    }

    private static long color(int argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }
}
