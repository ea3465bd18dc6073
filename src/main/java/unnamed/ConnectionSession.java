package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.limelight.Game;
import com.limelight.nvstream.jni.MoonBridge;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stream's video decoder and renderer over MediaCodec. The native bridge sets it up for the
 * negotiated format, starts it and submits each decode unit; output frames are rendered to the
 * stream view's surface (or to the frame-generation capture's surface), and the first frame of a
 * surface is reported through firstFrameCallback. The codec runs in asynchronous mode on its own
 * thread; CodecCallback receives its buffers.
 */
public final class ConnectionSession {
    private static final String MIME_AVC = "video/avc";
    private static final String MIME_HEVC = "video/hevc";
    private static final String MIME_AV1 = "video/av01";
    /** How long a decode unit waits for an input buffer before the frame is dropped. */
    private static final long INPUT_WAIT_MS = 100;

    public final Game activity;
    public final StreamPreferences prefs;
    public final BassVibrationListener crashListener;
    public final int crashCount;
    public final boolean hdrRequested;
    public final String glRenderer;
    public final Game owner;

    public final MediaCodecInfo avcDecoder;
    public final MediaCodecInfo hevcDecoder;
    public final MediaCodecInfo av1Decoder;
    public final Settings settings = new Settings();
    public final Config config = new Config();
    public final DecoderStats stats = new DecoderStats();
    public final FramePacer framePacer = new FramePacer();
    public final FrameCounter frameCounter = new FrameCounter();
    public final AtomicLong frameSequence = new AtomicLong();
    public final PendingFrames pendingFrames = new PendingFrames();
    public final Map<Long, Long> frameTimestamps = new HashMap<>();
    public final AtomicBoolean firstFrameRendered = new AtomicBoolean();
    public final FrameState renderState = new FrameState();
    public final SurfaceFrameState outputState = new SurfaceFrameState();
    public final InputBufferQueue inputQueue = new InputBufferQueue();
    public final AtomicInteger reconfigureState = new AtomicInteger();
    public final BooleanHolder releaseRequested = new BooleanHolder();
    public final BooleanHolder surfaceLost = new BooleanHolder();
    public final Object lock = new Object();
    public final Object surfaceLock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FrameListener frameListener;
    public RenderListener renderListener;
    public EventSink firstFrameCallback;
    public Runnable stateListener;
    public CodecCallback callback;
    public FrameSink frameSink;
    public FramegenCallback framegenCallback;
    public DeferredTask fallbackTask;

    public MediaCodec codec;
    public long codecGeneration;
    public CodecToken codecToken;
    public RenderTarget outputTarget;
    public volatile Surface outputSurface;
    public volatile boolean outputReady;
    public SurfaceHolder targetHolder;
    public long surfaceGeneration;
    public boolean surfaceReleased;
    public long targetSessionId = -1;

    public int videoFormat;
    public int sourceWidth;
    public int sourceHeight;
    public int renderWidth;
    public int renderHeight;
    public int frameRate;
    public boolean useSourceBounds;
    public byte[] hdrMetadata;
    public int reconfigureRetries;
    public int outputBufferCount;
    public int sliceCount = 1;
    public boolean avcRfi;
    public boolean hevcRfi;
    public boolean av1Rfi;
    public boolean directSubmit;

    public volatile boolean released;
    public volatile boolean flushing;
    public volatile boolean paused;
    public volatile boolean stopRequested;
    public boolean useCodecThread = true;
    public HandlerThread codecThread;
    public Handler codecHandler;
    public boolean captureEnabled;
    public boolean framegenEnabled;
    private boolean crashRecorded;

    public ConnectionSession(Game activity, StreamPreferences prefs, BassVibrationListener crashListener, int crashCount,
                             boolean hdrRequested, String glRenderer, Game owner) {
        this.activity = activity;
        this.prefs = prefs;
        this.crashListener = crashListener;
        this.crashCount = crashCount;
        this.hdrRequested = hdrRequested;
        this.glRenderer = glRenderer;
        this.owner = owner;
        this.avcDecoder = findDecoder(MIME_AVC);
        this.hevcDecoder = findDecoder(MIME_HEVC);
        this.av1Decoder = findDecoder(MIME_AV1);
        // Reference frame invalidation asks the host for a repaired frame instead of a new IDR;
        // it needs a decoder that copes with a missing reference, which is assumed of hardware ones.
        this.avcRfi = avcDecoder != null && isHardware(avcDecoder);
        this.hevcRfi = hevcDecoder != null && isHardware(hevcDecoder);
        this.av1Rfi = false;
    }

    private static MediaCodecInfo findDecoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info;
                }
            }
        }
        return null;
    }

    private static boolean isHardware(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= 29) {
            return info.isHardwareAccelerated();
        }
        String name = info.getName().toLowerCase();
        return !name.startsWith("omx.google.") && !name.startsWith("c2.android.");
    }

    private static boolean hasProfile(MediaCodecInfo info, String mime, int profile) {
        if (info == null) {
            return false;
        }
        try {
            for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(mime).profileLevels) {
                if (level.profile == profile) {
                    return true;
                }
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        return false;
    }

    public boolean supportsHevcHdr10() {
        return hasProfile(hevcDecoder, MIME_HEVC, MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10);
    }

    public boolean supportsAv1Hdr10() {
        return hasProfile(av1Decoder, MIME_AV1, MediaCodecInfo.CodecProfileLevel.AV1ProfileMain10HDR10);
    }

    /** True when a decoder for one of the formats in the mask plays 3840x2160 at fps. */
    public boolean supports4k(int videoFormats, int fps) {
        return (videoFormats & MoonBridge.VIDEO_FORMAT_MASK_AV1) != 0 && plays4k(av1Decoder, MIME_AV1, fps)
                || (videoFormats & MoonBridge.VIDEO_FORMAT_MASK_H265) != 0 && plays4k(hevcDecoder, MIME_HEVC, fps)
                || (videoFormats & MoonBridge.VIDEO_FORMAT_MASK_H264) != 0 && plays4k(avcDecoder, MIME_AVC, fps);
    }

    private static boolean plays4k(MediaCodecInfo info, String mime, int fps) {
        if (info == null) {
            return false;
        }
        try {
            MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(mime).getVideoCapabilities();
            return video != null && video.areSizeAndRateSupported(3840, 2160, fps);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // Native bridge: setup, start, decode units, stop, cleanup

    /** Creates and configures the decoder for the stream's format; 0 on success. */
    public int setup(int format, int width, int height, int fps) {
        videoFormat = format;
        sourceWidth = width;
        sourceHeight = height;
        frameRate = fps;
        MediaCodecInfo info;
        String mime;
        if ((format & MoonBridge.VIDEO_FORMAT_MASK_H264) != 0) {
            info = avcDecoder;
            mime = MIME_AVC;
        } else if ((format & MoonBridge.VIDEO_FORMAT_MASK_H265) != 0) {
            info = hevcDecoder;
            mime = MIME_HEVC;
        } else if ((format & MoonBridge.VIDEO_FORMAT_MASK_AV1) != 0) {
            info = av1Decoder;
            mime = MIME_AV1;
        } else {
            info = null;
            mime = null;
        }
        if (info == null) {
            reportError(new IllegalStateException("No decoder for video format " + format), true);
            return -1;
        }
        if (useCodecThread && codecThread == null) {
            codecThread = new HandlerThread("Video - Codec", -4);
            codecThread.start();
            codecHandler = new Handler(codecThread.getLooper());
        }
        try {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, width, height);
            if (fps > 0) {
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            }
            if (Build.VERSION.SDK_INT >= 30) {
                mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
            }
            if (Build.VERSION.SDK_INT >= 24) {
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_RANGE,
                        settings.fullRange ? MediaFormat.COLOR_RANGE_FULL : MediaFormat.COLOR_RANGE_LIMITED);
            }
            synchronized (lock) {
                codec = MediaCodec.createByCodecName(info.getName());
                codecGeneration++;
                codecToken = new CodecToken(codecGeneration);
                inputQueue.reset(codecGeneration);
                callback = new CodecCallback(this, codecToken, inputQueue.generation);
                codec.setCallback(callback, codecHandler);
                Surface surface;
                synchronized (surfaceLock) {
                    surface = outputSurface;
                    outputTarget = new RenderTarget(surface, surfaceGeneration);
                }
                codec.configure(mediaFormat, surface, null, 0);
                released = false;
            }
            return MoonBridge.DR_OK;
        } catch (Exception e) {
            reportError(e, true);
            return -1;
        }
    }

    /** Starts (or starts again) the configured decoder. */
    public void start() {
        synchronized (lock) {
            if (codec == null || released) {
                return;
            }
            stopRequested = false;
            try {
                codec.start();
            } catch (IllegalStateException e) {
                reportError(e, true);
            }
        }
    }

    /** Stops decoding; decode units that still arrive are dropped. */
    public void stop() {
        stopRequested = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Releases the decoder at the end of the native connection. */
    public void cleanup() {
        release();
    }

    /**
     * Queues one decode unit. Parameter sets (buffer types other than picture data) go in as codec
     * configuration. With no input buffer free in time the frame is dropped and an IDR frame asked
     * for.
     */
    public int submitDecodeUnit(byte[] data, int length, int bufferType, int frameNumber, int frameType,
                                long receiveTimeMs, long enqueueTimeMs) {
        if (stopRequested || paused || released) {
            return MoonBridge.DR_OK;
        }
        stats.framesReceived++;
        InputBufferEntry entry;
        MediaCodec current;
        synchronized (lock) {
            long deadline = SystemClock.uptimeMillis() + INPUT_WAIT_MS;
            while ((entry = inputQueue.pending.poll()) == null && !released && !stopRequested) {
                long left = deadline - SystemClock.uptimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return MoonBridge.DR_OK;
                }
            }
            current = codec;
        }
        if (entry == null || current == null) {
            return MoonBridge.DR_NEED_IDR;
        }
        try {
            ByteBuffer buffer = current.getInputBuffer(entry.index);
            buffer.clear();
            buffer.put(data, 0, length);
            boolean config = bufferType != MoonBridge.BUFFER_TYPE_PICDATA;
            // The presentation time carries the receive time, so each output frame tells its latency.
            long presentationTimeUs = receiveTimeMs * 1000;
            if (!config) {
                synchronized (frameTimestamps) {
                    frameTimestamps.put(presentationTimeUs, enqueueTimeMs);
                }
                pendingFrames.add();
            }
            current.queueInputBuffer(entry.index, 0, length, presentationTimeUs,
                    config ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : 0);
            return MoonBridge.DR_OK;
        } catch (IllegalStateException e) {
            reportError(e, true);
            return MoonBridge.DR_NEED_IDR;
        }
    }

    // Output, from CodecCallback

    public static boolean isCurrent(ConnectionSession session, CodecToken token) {
        return !session.released && session.codecToken == token;
    }

    /** Milliseconds from the frame's arrival to now. */
    public static long computeLatency(ConnectionSession session, long presentationTimeUs) {
        return SystemClock.uptimeMillis() - presentationTimeUs / 1000;
    }

    /** Renders an output buffer to the surface; the first frame on a surface is reported. */
    public boolean renderOutputBuffer(int index, long presentationTimeUs, long renderTimeNs, CodecToken token) {
        MediaCodec current;
        synchronized (lock) {
            if (!isCurrent(this, token)) {
                return false;
            }
            current = codec;
        }
        boolean visible = !surfaceReleased && outputSurface != null;
        if (renderTimeNs != 0 && Build.VERSION.SDK_INT >= 21) {
            current.releaseOutputBuffer(index, renderTimeNs);
        } else {
            current.releaseOutputBuffer(index, visible);
        }
        pendingFrames.remove();
        synchronized (frameTimestamps) {
            frameTimestamps.remove(presentationTimeUs);
        }
        stats.totalEndToEndLatency += Math.max(0, SystemClock.uptimeMillis() - presentationTimeUs / 1000);
        framePacer.presentedFrames++;
        if (visible) {
            renderState.rendered = true;
            renderState.pending = false;
            outputReady = true;
            if (firstFrameRendered.compareAndSet(false, true)) {
                EventSink first = firstFrameCallback;
                if (first != null) {
                    RenderTargetToken target = new RenderTargetToken(targetSessionId, token.generation);
                    handler.post(() -> first.invoke(target));
                }
            }
        }
        FrameListener listener = frameListener;
        if (listener != null && Build.VERSION.SDK_INT >= 23) {
            listener.onFrameRendered(frameSequence.incrementAndGet(), renderTimeNs);
        }
        return true;
    }

    /**
     * Takes an output buffer without rendering it, for the capture modes: the frame's time and the
     * decoder's current size go on as a CapturedFrame.
     */
    public CapturedFrame captureOutputBuffer(MediaCodec mediaCodec, int index, long presentationTimeUs, CodecToken token) {
        if (!isCurrent(this, token) || !captureEnabled) {
            mediaCodec.releaseOutputBuffer(index, false);
            return null;
        }
        mediaCodec.releaseOutputBuffer(index, true);
        pendingFrames.remove();
        return new CapturedFrame(presentationTimeUs, sourceWidth, sourceHeight, token.generation);
    }

    /** The decoder's output size changed: the stream's size goes to the render listener. */
    public static void handleFormatChange(ConnectionSession session, MediaFormat format) {
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (format.containsKey("crop-right") && format.containsKey("crop-left")) {
            width = format.getInteger("crop-right") - format.getInteger("crop-left") + 1;
        }
        if (format.containsKey("crop-bottom") && format.containsKey("crop-top")) {
            height = format.getInteger("crop-bottom") - format.getInteger("crop-top") + 1;
        }
        session.sourceWidth = width;
        session.sourceHeight = height;
        RenderListener listener = session.renderListener;
        if (listener != null) {
            listener.onRenderSize(width, height);
        }
    }

    /** Logs a decoder error; the first fatal one is counted as a decoder crash. */
    public void reportError(Exception error, boolean fatal) {
        LogHolder.LOGGER.warning("Video decoder error: " + error);
        if (fatal && !crashRecorded) {
            crashRecorded = true;
            if (crashListener != null) {
                crashListener.recordCrash(error);
            }
            Runnable listener = stateListener;
            if (listener != null) {
                handler.post(listener);
            }
        }
    }

    /** Wakes a decode unit waiting for an input buffer. */
    public void signal(int reason) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** A failed request on the renderer's thread is logged; it is not retried here. */
    public static void handleFailure(ConnectionSession session, String name, Object callback) {
        session.reportError(new IllegalStateException(name + " failed"), false);
    }

    // Surfaces

    /**
     * Makes the holder's surface the render target of the session with this id. An older session id
     * is refused; a running decoder moves to the new surface, or needs a reconnect when it cannot.
     */
    public RenderTargetResult acquireTarget(SurfaceHolder holder, long sessionId) {
        if (sessionId < targetSessionId) {
            return RenderTargetResult.REJECTED;
        }
        Surface surface = holder.getSurface();
        if (surface == null || !surface.isValid()) {
            return RenderTargetResult.REJECTED;
        }
        synchronized (surfaceLock) {
            targetSessionId = sessionId;
            boolean changed = targetHolder != null && targetHolder != holder;
            targetHolder = holder;
            surfaceReleased = false;
            surfaceLost.value = false;
            releaseRequested.value = false;
            if (outputSurface == surface) {
                return RenderTargetResult.ACCEPTED;
            }
            outputSurface = surface;
            surfaceGeneration++;
            firstFrameRendered.set(false);
            if (codec == null || !changed && outputTarget == null) {
                return RenderTargetResult.ACCEPTED;
            }
        }
        return attach(surface, sessionId) ? RenderTargetResult.ACCEPTED : RenderTargetResult.RECONNECT_REQUIRED;
    }

    /** Moves the running decoder's output to the surface; false when the decoder cannot. */
    public boolean attach(Surface surface, long generation) {
        synchronized (lock) {
            MediaCodec current = codec;
            if (current == null || Build.VERSION.SDK_INT < 23) {
                return current == null;
            }
            try {
                current.setOutputSurface(surface);
                synchronized (surfaceLock) {
                    outputSurface = surface;
                    outputTarget = new RenderTarget(surface, generation);
                }
                return true;
            } catch (IllegalArgumentException | IllegalStateException e) {
                LogHolder.LOGGER.warning("Decoder surface switch failed: " + e);
                return false;
            }
        }
    }

    public boolean attachSurface(Surface surface, long requestId) {
        return attach(surface, requestId);
    }

    public void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    public void setFramegenEnabled(boolean enabled) {
        framegenEnabled = enabled;
        config.renderMode = enabled ? 1 : 0;
        captureEnabled = enabled;
    }

    // Pause and resume

    /** Flushes the decoder so a paused stream restarts from the next IDR frame. */
    public static void resetDecoder(ConnectionSession session) {
        synchronized (session.lock) {
            MediaCodec current = session.codec;
            if (current == null) {
                return;
            }
            session.flushing = true;
            try {
                current.flush();
            } catch (IllegalStateException e) {
                session.reportError(e, false);
            }
            session.inputQueue.reset(session.codecGeneration);
            session.pendingFrames.reset();
            session.flushing = false;
        }
    }

    /** Restarts the flushed decoder; with a new surface the decoder is configured again. */
    public void restart(boolean newSurface) {
        if (newSurface && codec != null) {
            releaseCodec();
            setup(videoFormat, sourceWidth, sourceHeight, frameRate);
        }
    }

    /** Releases the decoder and its thread; the first frame of a later setup is reported again. */
    public void release() {
        released = true;
        releaseCodec();
        if (codecThread != null) {
            codecThread.quitSafely();
            codecThread = null;
            codecHandler = null;
        }
        synchronized (frameTimestamps) {
            frameTimestamps.clear();
        }
        firstFrameRendered.set(false);
    }

    public void close() {
        release();
    }

    private void releaseCodec() {
        synchronized (lock) {
            MediaCodec current = codec;
            codec = null;
            codecToken = null;
            lock.notifyAll();
            if (current != null) {
                try {
                    current.stop();
                } catch (IllegalStateException ignored) {
                    // not started, or already failed
                }
                current.release();
            }
        }
    }

    /** Decoder choices that shape the stream. */
    public static final class Settings {
        /** Full (PC) colour range instead of limited (TV) range. */
        public boolean fullRange;
    }

    /** How output frames are handed on: 0 renders them, 1, 4 and 5 capture them. */
    public static final class Config {
        public int renderMode;
        public int frameSyncMode;
    }

    /** Frames queued to the decoder and not yet out. */
    public static final class PendingFrames {
        private int count;

        public synchronized void add() {
            count++;
        }

        public synchronized void remove() {
            if (count > 0) {
                count--;
            }
        }

        public synchronized int count() {
            return count;
        }

        public synchronized void reset() {
            count = 0;
        }
    }

    /** Rendered frames per second, over the last whole second. */
    public static final class FrameCounter {
        private long windowStart;
        private int frames;
        public volatile int framesPerSecond;

        public synchronized void tick() {
            long now = SystemClock.uptimeMillis();
            if (now - windowStart >= 1000) {
                framesPerSecond = frames;
                frames = 0;
                windowStart = now;
            }
            frames++;
        }
    }
}
