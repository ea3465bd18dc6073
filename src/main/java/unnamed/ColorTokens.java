/*
 * Holds long color constants, most copied from PaletteTokens fields. n, y and z instead copy other
 * fields of this class (n from g, y from a, z from y). Those three rely on declaration order, so
 * they must stay below the fields they read.
 */
package unnamed;

public abstract class ColorTokens {
    /**
     * Each value is taken from the named PaletteTokens field when this class is initialized, or
     * inlined by the compiler if both fields are compile-time constants.
     */
    public static final long a = PaletteTokens.x;
    public static final long b = PaletteTokens.e;
    public static final long c = PaletteTokens.g;
    public static final long d = PaletteTokens.v;
    public static final long e = PaletteTokens.I;
    public static final long f = PaletteTokens.m;
    public static final long g = PaletteTokens.i;
    public static final long h = PaletteTokens.b;
    public static final long i = PaletteTokens.a;
    public static final long j = PaletteTokens.E;
    public static final long k = PaletteTokens.D;
    public static final long l = PaletteTokens.L;
    public static final long m = PaletteTokens.K;
    public static final long n = ColorTokens.g;
    public static final long o = PaletteTokens.y;
    public static final long p = PaletteTokens.R;
    public static final long q = PaletteTokens.Q;
    public static final long r = PaletteTokens.z;
    public static final long s = PaletteTokens.B;
    public static final long t = PaletteTokens.H;
    public static final long u = PaletteTokens.J;
    public static final long v = PaletteTokens.h;
    public static final long w = PaletteTokens.O;
    public static final long x = PaletteTokens.P;
    public static final long y = ColorTokens.a;
    public static final long z = ColorTokens.y;
    public static final long A = PaletteTokens.u;
    public static final long B = PaletteTokens.t;
    public static final long C = PaletteTokens.s;
    public static final long D = PaletteTokens.w;
    public static final long E = PaletteTokens.j;
    public static final long F = PaletteTokens.r;
    public static final long G = PaletteTokens.C;
    public static final long H = PaletteTokens.U;
    public static final long I = PaletteTokens.W;
}
