package unnamed;

public abstract class x30 {
    public static final long a = rv2.x;
    public static final long b = rv2.e;
    public static final long c = rv2.g;
    public static final long d = rv2.v;
    public static final long e = rv2.I;
    public static final long f = rv2.m;
    public static final long g = rv2.i;
    public static final long h = rv2.b;
    public static final long i = rv2.a;
    public static final long j = rv2.E;
    public static final long k = rv2.D;
    public static final long l = rv2.L;
    public static final long m = rv2.K;
    public static final long n = x30.g;
    public static final long o = rv2.y;
    public static final long p = rv2.R;
    public static final long q = rv2.Q;
    public static final long r = rv2.z;
    public static final long s = rv2.B;
    public static final long t = rv2.H;
    public static final long u = rv2.J;
    public static final long v = rv2.h;
    public static final long w = rv2.O;
    public static final long x = rv2.P;
    public static final long y = x30.a;
    public static final long z = x30.y;
    public static final long A = rv2.u;
    public static final long B = rv2.t;
    public static final long C = rv2.s;
    public static final long D = rv2.w;
    public static final long E = rv2.j;
    public static final long F = rv2.r;
    public static final long G = rv2.C;
    public static final long H = rv2.U;
    public static final long I = rv2.W;
}
