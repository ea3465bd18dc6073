package com.limelight.framegen;

import android.view.Surface;

/**
 * Java side of the native frame-generation library ("framegen"). Decoded frames captured from the
 * video decoder are handed to it with their timestamps; it presents them and the frames it
 * generates between them on the output surface, paced to the target rate, using the
 * user-staged Lossless.dll. Every call into the library is a {@code static native} method here;
 * when the library cannot be loaded, {@link #isAvailable()} is false and callers must not use them.
 */
public final class FramegenInterceptor {
    private static Boolean loaded;

    /** Loads the library on first use; false when this device has none. */
    public static synchronized boolean isAvailable() {
        if (loaded == null) {
            try {
                System.loadLibrary("framegen");
                loaded = Boolean.TRUE;
            } catch (UnsatisfiedLinkError | SecurityException e) {
                loaded = Boolean.FALSE;
            }
        }
        return loaded;
    }

    /**
     * Counters since the library was configured, as "source=N,generated=N,repeated=N,extrapolated=N".
     */
    public static native String nativeGetStats();

    public static native void nativeSetLosslessDllPath(String path);

    /** Loads the DLL at path and reports what the library made of it, as text for the user. */
    public static native String nativeProbeLosslessDll(String path);

    public static native void nativeSetStreamMode(int mode, boolean active);

    public static native void nativeSetTargetFps(int fps);

    public static native void nativeConfigure(int internalWidth, int presentRealFirst, int slowThresholdMs, int queueDepth,
            boolean adaptiveOnly);

    /** One decoded frame reached the capture; output is where its presentation goes. */
    public static native void nativeSubmitFrame(long timestampNs, Surface output);

    /** Checks a staged Lossless.dll; throws when the library itself is missing. */
    public String probeLosslessDll(String path) {
        if (!isAvailable()) {
            throw new IllegalStateException("Frame generation library is not available on this device");
        }
        return nativeProbeLosslessDll(path);
    }
}
