package unnamed;

import android.os.Build;
import android.view.View;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.limelight.Game;
import com.limelight.framegen.FramegenInterceptor;

/** Builds frame-generation captures. */
public abstract class FramegenCaptureFactory {

    /**
     * A capture of width x height, or null when the frame-generation library is missing or the
     * size is unusable. Each decoded frame is handed to the library with its timestamp and
     * closed on the close thread afterwards; a newer frame replaces one not yet handed over.
     */
    public static FramegenCapture create(int width, int height) {
        if (!FramegenInterceptorCompanion.isAvailable() || width <= 0 || height <= 0) {
            return null;
        }
        HandlerThread captureThread = new HandlerThread("framegen-capture");
        HandlerThread closeThread = new HandlerThread("framegen-close");
        ImageReader reader;
        try {
            reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
        } catch (RuntimeException e) {
            Log.w("Framegen", "capture reader unavailable: " + e.getMessage());
            return null;
        }
        captureThread.start();
        closeThread.start();
        FramegenCapture capture = new FramegenCapture(reader, captureThread, closeThread, width, height);
        Handler closeHandler = new Handler(closeThread.getLooper());
        TaskHolder pending = new TaskHolder();
        reader.setOnImageAvailableListener(source -> {
            Image image;
            try {
                image = source.acquireLatestImage();
            } catch (RuntimeException e) {
                return;
            }
            if (image == null) {
                return;
            }
            if (!capture.fencePool.add(image)) {
                image.close();
                return;
            }
            pending.value = image;
            Surface output = capture.outputSurface;
            try {
                if (output != null && output.isValid() && !capture.released.get()) {
                    FramegenInterceptor.nativeSubmitFrame(image.getTimestamp(), output);
                }
            } finally {
                closeHandler.post(() -> {
                    capture.fencePool.remove(image);
                    new ClosePendingFrameAction(image, pending).invoke();
                });
            }
        }, new Handler(captureThread.getLooper()));
        return capture;
    }

    /** Closes a captured frame, and forgets it as the pending one if it still is. */
    public static void closePendingFrame(Object frame, TaskHolder ref) {
        if (ref.value == frame) {
            ref.value = null;
        }
        if (frame instanceof Image) {
            ((Image) frame).close();
        }
    }

    /**
     * Library helper of the drawing-layer pool, unrelated to frame generation: the drawing id the
     * platform gave the layers' owner view (API 29 and up), -1 before.
     */
    public static long prepare(View host) {
        return Build.VERSION.SDK_INT >= 29 ? host.getUniqueDrawingId() : -1L;
    }

    /** Capture flags for the stream settings: 1 asks for paced capture when frame generation will run. */
    public static int getCaptureFlags(Game game) {
        return Game.shouldEnableFrameGen(game) ? 1 : 0;
    }
}
