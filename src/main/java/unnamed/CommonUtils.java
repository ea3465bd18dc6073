package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.math.BigInteger;

/** Main-thread posting and the power-of-ten tables of the fast number parser. */
public final class CommonUtils {
    /** 10^0 .. 10^10 as floats; each is exact. */
    public static final float[] FLOAT_POWERS_OF_TEN = {1e0f, 1e1f, 1e2f, 1e3f, 1e4f, 1e5f, 1e6f, 1e7f, 1e8f, 1e9f, 1e10f};

    /**
     * The upper 64 bits of 10^q normalised so the top bit is set, for q from -325 to 308, at index q + 325.
     * Negative powers are rounded up before they are cut to 128 bits, positive ones are cut.
     */
    public static final long[] POWER_OF_TEN_MANTISSAS = new long[325 + 309];

    private static Handler mainHandler;

    static {
        BigInteger two128 = BigInteger.ONE.shiftLeft(128);
        BigInteger two127 = BigInteger.ONE.shiftLeft(127);
        for (int q = -325; q <= 308; q++) {
            BigInteger value;
            if (q < 0) {
                BigInteger power5 = BigInteger.valueOf(5).pow(-q);
                int z = power5.subtract(BigInteger.ONE).bitLength();
                int b = q >= -27 ? z + 127 : 2 * z + 128;
                value = BigInteger.ONE.shiftLeft(b).divide(power5).add(BigInteger.ONE);
                while (value.compareTo(two128) >= 0) {
                    value = value.shiftRight(1);
                }
            } else {
                value = BigInteger.valueOf(5).pow(q);
                while (value.compareTo(two127) < 0) {
                    value = value.shiftLeft(1);
                }
                while (value.compareTo(two128) >= 0) {
                    value = value.shiftRight(1);
                }
            }
            POWER_OF_TEN_MANTISSAS[q + 325] = value.shiftRight(64).longValue();
        }
    }

    private CommonUtils() {
    }

    /** Runs the task on the main thread, after what is already queued there. */
    public static synchronized void post(Runnable task) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
