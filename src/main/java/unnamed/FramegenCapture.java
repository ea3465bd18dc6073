package unnamed;

import android.media.ImageReader;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A frame-generation capture: the decoder renders into inputSurface (an ImageReader), each frame
 * goes to the frame-generation library on captureThread, which presents onto outputSurface (the
 * display surface), and frames are closed on closeThread. released is set once by the release.
 */
public final class FramegenCapture {
    public final ImageReader imageReader;
    public final Surface inputSurface;
    public volatile Surface outputSurface;
    public final AtomicBoolean released = new AtomicBoolean(false);
    public final FencePool fencePool = new FencePool();
    public final HandlerThread captureThread;
    public final HandlerThread closeThread;
    public final int width;
    public final int height;

    public FramegenCapture(ImageReader imageReader, HandlerThread captureThread, HandlerThread closeThread, int width, int height) {
        this.imageReader = imageReader;
        this.inputSurface = imageReader.getSurface();
        this.captureThread = captureThread;
        this.closeThread = closeThread;
        this.width = width;
        this.height = height;
    }
}
