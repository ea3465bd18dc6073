package unnamed;

import com.limelight.framegen.FramegenInterceptor;

/** Static access to the frame-generation library; every call is a no-op while it is unavailable. */
public abstract class FramegenInterceptorCompanion {

    public static boolean isAvailable() {
        return FramegenInterceptor.isAvailable();
    }

    public static void setStreamMode(int mode, boolean active) {
        if (isAvailable()) {
            FramegenInterceptor.nativeSetStreamMode(mode, active);
        }
    }

    public static void setTargetFps(int fps) {
        if (isAvailable()) {
            FramegenInterceptor.nativeSetTargetFps(fps);
        }
    }

    public static void configure(int internalWidth, int presentRealFirst, int slowThresholdMs, int queueDepth, boolean adaptiveOnly) {
        if (isAvailable()) {
            FramegenInterceptor.nativeConfigure(internalWidth, presentRealFirst, slowThresholdMs, queueDepth, adaptiveOnly);
        }
    }
}
