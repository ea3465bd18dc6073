/*
 * Stands in for the native frame-generation library ("framegen") behind
 * com.limelight.framegen.FramegenInterceptor, which cannot be had here. A Robolectric shadow
 * (src/test/resources/robolectric.properties) implements each native method.
 *
 * It presents nothing; it keeps the counters the library reports, worked out from the frames it
 * is handed, timed by when they arrive (as the library paces its output by the display clock):
 * every submitted frame is a source frame; between two source frames it counts the
 * output frames the target rate asks for in that interval as generated, or as extrapolated when
 * the source frame came later than the slow threshold (adaptive mode extrapolates then), and, when
 * real frames are presented first with no frame to generate from, the frame is repeated. A probe of
 * a Lossless.dll reads the file and says whether it is a Windows PE image.
 */
package standin;

import android.view.Surface;

import com.limelight.framegen.FramegenInterceptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@Implements(FramegenInterceptor.class)
public class ShadowFramegenInterceptor {
    private static long sourceFrames;
    private static long generatedFrames;
    private static long repeatedFrames;
    private static long extrapolatedFrames;
    private static long lastTimestampNs = Long.MIN_VALUE;
    private static int targetFps;
    private static int slowThresholdMs = 18;
    private static int presentRealFirst;
    private static boolean adaptiveOnly;
    private static String dllPath;
    private static int streamMode;
    private static boolean streamModeActive;

    @Implementation
    protected static synchronized boolean isAvailable() {
        return true;
    }

    @Implementation
    protected static synchronized String nativeGetStats() {
        return "source=" + sourceFrames + ",generated=" + generatedFrames + ",repeated=" + repeatedFrames
                + ",extrapolated=" + extrapolatedFrames;
    }

    @Implementation
    protected static synchronized void nativeSetLosslessDllPath(String path) {
        dllPath = path;
    }

    @Implementation
    protected static String nativeProbeLosslessDll(String path) {
        File file = new File(path);
        byte[] head = new byte[2];
        int read;
        try (InputStream in = new FileInputStream(file)) {
            read = in.read(head);
        } catch (IOException e) {
            return "cannot read " + path + ": " + e.getMessage();
        }
        boolean pe = read == 2 && head[0] == 'M' && head[1] == 'Z';
        return (pe ? "PE image" : "not a PE image") + ", " + file.length() + " bytes";
    }

    @Implementation
    protected static synchronized void nativeSetStreamMode(int mode, boolean active) {
        streamMode = mode;
        streamModeActive = active;
    }

    @Implementation
    protected static synchronized void nativeSetTargetFps(int fps) {
        targetFps = fps;
    }

    /** A new configuration starts new counters. */
    @Implementation
    protected static synchronized void nativeConfigure(int internalWidth, int realFirst, int slowMs, int queueDepth,
            boolean adaptive) {
        presentRealFirst = realFirst;
        slowThresholdMs = slowMs;
        adaptiveOnly = adaptive;
        sourceFrames = 0;
        generatedFrames = 0;
        repeatedFrames = 0;
        extrapolatedFrames = 0;
        lastTimestampNs = Long.MIN_VALUE;
    }

    @Implementation
    protected static synchronized void nativeSubmitFrame(long frameTimestampNs, Surface output) {
        long timestampNs = System.nanoTime();
        sourceFrames++;
        long previous = lastTimestampNs;
        lastTimestampNs = timestampNs;
        if (previous == Long.MIN_VALUE || timestampNs <= previous || targetFps <= 0) {
            if (presentRealFirst != 0 && previous != Long.MIN_VALUE) {
                repeatedFrames++;
            }
            return;
        }
        long intervalNs = timestampNs - previous;
        // Output frames due in the interval, the real one excluded.
        long between = Math.max(0L, Math.round(intervalNs * (double) targetFps / 1_000_000_000L) - 1L);
        if (adaptiveOnly && intervalNs > slowThresholdMs * 1_000_000L) {
            extrapolatedFrames += between;
        } else {
            generatedFrames += between;
        }
    }

    /** The state a test may check: the staged DLL and the stream mode last set. */
    public static synchronized String stagedDllPath() {
        return dllPath;
    }

    public static synchronized int streamMode() {
        return streamModeActive ? streamMode : 0;
    }
}
