package com.limelight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.framegen.FramegenInterceptor;
import com.limelight.nvstream.jni.MoonBridge;
import com.limelight.ui.StreamView;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;
import unnamed.FramegenDirectState;
import unnamed.DisplayUtils;
import unnamed.ConnectionMonitor;
import unnamed.ConnectionObserver;
import unnamed.ConnectionConfig;
import unnamed.SizeScaler;
import unnamed.EventBus;
import unnamed.ScreenSize;
import unnamed.ExternalDisplayState;
import unnamed.StringUtil2;
import unnamed.DeferredTask;
import unnamed.StreamState;
import unnamed.GestureDetector2;
import unnamed.AudioSession;
import unnamed.VideoStats;
import unnamed.MessageFormatter;
import unnamed.DelayedTask;
import unnamed.FramegenConfig;
import unnamed.AudioRenderer;
import unnamed.ClampKt;
import unnamed.ConfigMode;
import unnamed.FramegenState;
import unnamed.FramegenCapture;
import unnamed.FramegenCaptureFactory;
import unnamed.ConnectionState;
import unnamed.DelayedRunnable;
import unnamed.FramegenCallback;
import unnamed.PreferenceKeys;
import unnamed.DisplayTracker;
import unnamed.StreamInputHandler;
import unnamed.Assertions;
import unnamed.NullAudioRenderer;
import unnamed.FallbackReason;
import unnamed.FramegenCaptureMode;
import unnamed.FramegenPrewarmTask;
import unnamed.AudioRendererImpl;
import unnamed.InputListener;
import unnamed.LogHolder;
import unnamed.TaggedHolder;
import unnamed.ConnectionStartTask;
import unnamed.SurfaceFrameState;
import unnamed.BindingHelper;
import unnamed.RendererState;
import unnamed.FramegenPrefs;
import unnamed.DecoderAction;
import unnamed.FramegenInterceptorCompanion;
import unnamed.ConfigHolder2;
import unnamed.FrameState;
import unnamed.ConnectionListener2;
import unnamed.DisplayTarget;
import unnamed.CommandSender;
import unnamed.FramegenParams;

/**
 * Activity that streams to one of two surfaces, the main stream view or the view on an external
 * display. The surface callbacks pick which holder is the active target and start, rebind or
 * suspend decoding to match.
 */
public class Game extends Activity implements SurfaceHolder.Callback,
        View.OnGenericMotionListener, View.OnTouchListener, ConnectionListener2, EvdevListener,
        View.OnSystemUiVisibilityChangeListener, InputListener, View.OnKeyListener {
    public boolean paused;
    public StreamView streamView2;
    public ConfigHolder2 dualInputA;
    public boolean decodeStarted;
    public ConfigHolder2 connection;
    public CommandSender videoRenderer;
    public long renderSessionId;
    public boolean streamActive;
    public Surface currentSurface;
    public boolean started;
    public ExternalDisplayState audioOutput;
    public FramegenCapture decoder;
    public StreamInputHandler streamInputHandler;
    public CommandSender framegenRenderer;
    public DisplayTracker framegenSession;
    public ConnectionConfig connectionConfig;
    public boolean connecting;
    public String appName;
    public boolean streamModeEnabled;
    public GestureDetector2 gestureDetector;
    public boolean captureStarted;
    public boolean finishing;
    public SurfaceHolder surfaceHolder;
    public boolean connectionStarted;
    public long lastUpdateTime;
    public boolean autoReconnect;
    public AudioRenderer audioRenderer;
    public long statsStartTime;
    public float frameRate;
    public RendererState rendererState;
    public final ConnectionMonitor connectionMonitor;
    public final EventBus eventBus;
    public long lastEventTime;
    public final BindingHelper bindingHelper;
    public final ConnectionObserver listeners;
    public final FramegenDirectState eventQueue;
    public final FramegenState displayInfo;
    public final AtomicInteger pendingRequests;
    public final ConnectionState connectionState;
    public final VideoStats hostStats;

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        StreamView secondaryView = streamView2;
        SurfaceHolder internal = null;
        if (secondaryView != null) {
            internal = secondaryView.getHolder();
        }
        ExternalDisplayState audioOutput2 = audioOutput;
        boolean externalSurfaceValid = false;
        if (audioOutput2 != null && audioOutput2.isActive()) {
            Surface externalSurface = internal == null ? null : internal.getSurface();
            if (externalSurface != null && externalSurface.isValid()) {
                externalSurfaceValid = true;
            }
        }
        ExternalDisplayState audioOutput3 = this.audioOutput;
        DisplayTarget target = (audioOutput3 != null && audioOutput3.isActive() && externalSurfaceValid)
                ? DisplayTarget.EXTERNAL
                : DisplayTarget.MAIN;
        switch (target) {
            case MAIN: internal = getStreamView().getHolder(); break;
            case EXTERNAL: break;
            default: Assertions.unreachable(); return;
        }
        SurfaceHolder holder2 = internal;
        // Only the holder of the active display target drives the stream.
        if (holder == holder2) {
            this.finishing = true;
            // The render session id moves on only when the holder or its Surface really changed. A
            // repeated size or format change on the same surface keeps the id, so work already
            // posted for that surface is not treated as stale.
            boolean holderChanged = this.surfaceHolder != holder || this.currentSurface != holder.getSurface();
            this.surfaceHolder = holder;
            if (holderChanged) {
                this.renderSessionId++;
            }
            this.currentSurface = holder.getSurface();
            ConnectionObserver observer = this.listeners;
            // Bumping the generation with the availability flag lets code holding an older
            // generation tell that availability changed since it looked.
            observer.available = true;
            observer.generation++;
            if (this.isSecondaryStream()) {
                VideoStats stats = this.hostStats;
                stats.available = true;
                stats.generation++;
            }
            // A secondary stream whose transport is already gone only gets a reconnect scheduled.
            // The capture setup and the connection start below are skipped.
            if (this.isSecondaryStream()
                    && (StreamState) this.connectionState.value == StreamState.TRANSPORT_TERMINATED) {
                this.scheduleReconnectAttempt();
                return;
            }
            if (this.isDualStreamEnabled()) {
                this.refreshDualStream();
            }
            // A capture is set up on the first start, or on resume when framegen wants one and none exists.
            boolean needsCapture = !this.connectionStarted
                    || (this.streamActive && this.decoder == null && shouldEnableFrameGen(this));
            DecoderAction action = this.acquireRenderTarget(holder);
            // When a secondary stream needs its decoder rebuilt, nothing else is done for this
            // surface change.
            if (action == DecoderAction.REBUILD_DECODER && this.isSecondaryStream()) return;
            if (needsCapture) {
                Surface surface = holder.getSurface();
                boolean wasConnected = this.connectionStarted;
                if (!this.hasDecoderOwnership()) {
                    String message = "Framegen capture replacement deferred until old codec ownership retires";
                    LogHolder.LOGGER.warning(message);
                } else {
                    SharedPreferences prefs = getSharedPreferences(PreferenceKeys.getPreferencesName(this), 0);
                    int streamWidth = getPrefConfig().width;
                    int streamHeight = getPrefConfig().height;
                    int fps = getPrefConfig().fps;
                    boolean modeEnabled = this.streamModeEnabled;
                    int streamMode = getPrefConfig().streamMode;
                    boolean streamModeActive = this.isStreamModeActive(getPrefConfig().streamMode);
                    FramegenParams params = null;
                    if (FramegenPrefs.isEnabled(prefs)) {
                        boolean fixedMultiplier = FramegenPrefs.isFixedMultiplierEnabled(prefs, fps);
                        boolean adaptive = prefs.getBoolean("checkbox_framegen_adaptive_enabled", false);
                        if (fixedMultiplier || adaptive) {
                            // The product is computed in long so a large width times height cannot
                            // overflow int. The limit 6553600 is 2560 x 2560. 2560x1440 (3686400)
                            // passes, while 3840x2160 (8294400) disables framegen and is logged.
                            if (streamWidth > 0 && streamHeight > 0 && (long) streamWidth * streamHeight <= 6553600L) {
                                String dllPath = prefs.getString("pref_framegen_lossless_dll_staged_path", null);
                                // A blank staged path counts as no path. So does a path that is
                                // not a regular file or is empty. With no usable path, params
                                // stays null and no capture is created.
                                if (dllPath != null && StringUtil2.isBlank(dllPath)) {
                                    dllPath = null;
                                }
                                if (dllPath != null) {
                                    File dllFile = new File(dllPath);
                                    if (!dllFile.isFile() || dllFile.length() <= 0L) {
                                        dllPath = null;
                                    }
                                }
                                if (dllPath != null) {
                                    // The fixed multiplier doubles the target, for example 60 fps
                                    // source gives 120 fps target. Adaptive alone keeps the target
                                    // at the source rate.
                                    int targetFps = FramegenPrefs.isEnabled(prefs)
                                            && FramegenPrefs.isFixedMultiplierEnabled(prefs, fps) ? fps * 2 : fps;
                                    // With stream mode disabled the requested mode is sent as 0
                                    // and marked inactive, whatever the preference holds.
                                    int requestedStreamMode = modeEnabled ? streamMode : 0;
                                    boolean modeActive = modeEnabled && streamModeActive;
                                    boolean adaptiveOnly = adaptive && !fixedMultiplier;
                                    String preset = prefs.getString("list_framegen_quality_preset", null);
                                    int internalWidth;
                                    if (preset != null) {
                                        // Presets set the capture width as a fraction of the
                                        // stream width: clarity 0.75, balanced 0.5, performance
                                        // 0.25. An unknown or missing preset falls back to 0.25.
                                        switch (preset) {
                                            case "balanced":
                                                internalWidth = SizeScaler.scale(streamWidth, 0.5F);
                                                break;
                                            case "performance":
                                                internalWidth = SizeScaler.scale(streamWidth, 0.25F);
                                                break;
                                            case "custom": {
                                                // Values above 100 are a width in pixels, otherwise a percentage.
                                                int customWidth = prefs.getInt("seekbar_framegen_internal_width", 50);
                                                // Custom 960 on a 1920-wide stream gives 0.5, and
                                                // custom 50 also gives 0.5. Custom 10 is raised to
                                                // 20, giving 0.2. Custom 3000 on 1920 is 1.5625,
                                                // capped to 1.0.
                                                internalWidth = SizeScaler.scale(streamWidth,
                                                        customWidth > 100 && streamWidth > 0
                                                                ? ClampKt.clampFloat((float) customWidth / streamWidth, 0.2F, 1.0F)
                                                                : ClampKt.clampInt(customWidth, 20, 100) / 100.0F);
                                                break;
                                            }
                                            case "clarity":
                                                internalWidth = SizeScaler.scale(streamWidth, 0.75F);
                                                break;
                                            default:
                                                internalWidth = SizeScaler.scale(streamWidth, 0.25F);
                                                break;
                                        }
                                    } else {
                                        internalWidth = SizeScaler.scale(streamWidth, 0.25F);
                                    }
                                    // Whatever the preset, the width sent on is kept within
                                    // 320..1920. A 720-wide stream on performance is raised to
                                    // 320.
                                    int clampedWidth = ClampKt.clampInt(internalWidth, 320, 1920);
                                    int presentRealFirst = prefs.getBoolean("checkbox_framegen_present_real_first",
                                            false) ? 1 : 0;
                                    int slowThresholdMs = prefs.getInt("seekbar_framegen_slow_threshold_ms", 18);
                                    params = new FramegenParams(dllPath, fps, targetFps, modeEnabled,
                                            requestedStreamMode, modeActive, adaptive, adaptiveOnly, clampedWidth,
                                            presentRealFirst, slowThresholdMs);
                                }
                            } else {
                                String message = MessageFormatter.concatAll("Framegen disabled for ", streamWidth,
                                        "x", streamHeight, ": exceeds 6553600 pixels");
                                LogHolder.LOGGER.warning(message);
                            }
                        }
                    }
                    if (params != null) {
                        String stagedDllPath = params.dllPath;
                        // Failing to hand the path to the native side is only logged. The rest of
                        // the framegen configuration still goes ahead.
                        if (FramegenInterceptorCompanion.isAvailable() && !StringUtil2.isBlank(stagedDllPath)) {
                            try {
                                FramegenInterceptor.nativeSetLosslessDllPath(stagedDllPath);
                            } catch (Throwable error) {
                                Log.w("Framegen", "failed to configure Lossless.dll path", error);
                            }
                        }
                        FramegenInterceptorCompanion.setStreamMode(params.streamMode, params.streamModeActive);
                        FramegenInterceptorCompanion.setTargetFps(params.targetFps);
                        FramegenInterceptorCompanion.configure(params.internalWidth, params.presentRealFirst,
                                params.slowThresholdMs, 2, params.adaptiveOnly);
                        FramegenState state = this.displayInfo;
                        FramegenConfig config = new FramegenConfig(
                                params.sourceFps, params.targetFps,
                                params.adaptive, params.adaptiveOnly,
                                params.internalWidth, params.presentRealFirst,
                                params.slowThresholdMs);
                        // A new config resets the mode and every frame counter, so statistics
                        // describe only this capture.
                        state.config = config;
                        state.mode = ConfigMode.NORMAL;
                        state.generatedFrames = 0;
                        state.realFrames = 0;
                        state.droppedFrames = 0;
                        state.slowFrames = 0;
                        state.fallbackCount = 0;
                        state.targetFps = params.targetFps;
                        CommandSender currentRenderer = this.videoRenderer;
                        if (currentRenderer != null) {
                            // Capture on the current renderer is switched off before a new capture
                            // replaces the output surface.
                            currentRenderer.setCaptureEnabled(false);
                        }
                        FramegenCapture capture = FramegenCaptureFactory.create(getPrefConfig().width,
                                getPrefConfig().height);
                        // Without a capture, a fallback task is posted and frames keep going
                        // straight from the decoder. The decoder field is left unchanged in that
                        // case.
                        if (capture == null) {
                            FallbackReason reason = new FallbackReason(3);
                            this.postSurfaceTask(reason);
                            String message = "Framegen capture unavailable; using direct decoder output";
                            LogHolder.LOGGER.warning(message);
                        } else {
                            this.decoder = capture;
                            // Each capture attempt gets a new request id. It is stored in the
                            // renderer's output state, in the tracker and in the prewarm task, so
                            // each can be matched to this attempt.
                            int requestId = this.pendingRequests.incrementAndGet();
                            CommandSender renderer = this.videoRenderer;
                            if (renderer != null) {
                                Surface captureSurface = (Surface) capture.inputSurface;
                                long l = requestId;
                                // The output surface is swapped under the renderer's surface lock.
                                // Frame and timestamp state from the previous surface is cleared
                                // in the same step, and the renderer is marked not ready, so a
                                // frame meant for the old surface is not carried over to the
                                // capture input.
                                synchronized (renderer.surfaceLock) {
                                    renderer.outputSurface = captureSurface;
                                    SurfaceFrameState outputState = renderer.outputState;
                                    outputState.generation++;
                                    outputState.surface = captureSurface;
                                    outputState.requestId = l;
                                    outputState.mode = FramegenCaptureMode.DIRECT;
                                    outputState.lastFrame = null;
                                    outputState.lastTimestamp = Long.MIN_VALUE;
                                    outputState.lastPresentTime = Long.MIN_VALUE;
                                    renderer.outputReady = false;
                                }
                                FramegenDirectState directState = this.eventQueue;
                                DisplayTracker tracker = new DisplayTracker(renderer, capture, l);
                                directState.tracker = tracker;
                                directState.lastFrame = null;
                                this.framegenRenderer = renderer;
                                this.framegenSession = tracker;
                                renderer.framegenCallback = new FramegenCallback(this, renderer, capture);
                                renderer.fallbackTask = new DeferredTask(this, renderer, tracker, capture, 1);
                            } else {
                                // With no renderer there is nothing to route into the capture, so
                                // no framegen renderer or session is kept.
                                this.framegenRenderer = null;
                                this.framegenSession = null;
                            }
                            SurfaceHolder expectedHolder = this.surfaceHolder;
                            long renderSessionId = this.renderSessionId;
                            // The prewarm task is handed the holder, request id and session id as
                            // they stand now.
                            FramegenPrewarmTask prewarm = new FramegenPrewarmTask(surface, this, renderer,
                                    expectedHolder, capture, requestId, renderSessionId);
                            this.postSurfaceTask(prewarm);
                            this.getPrefConfig();
                            this.getPrefConfig();
                            // The start task runs at most once, and only when capture is set up
                            // before the connection has ever started.
                            if (!wasConnected && !this.captureStarted) {
                                this.captureStarted = true;
                                DelayedTask startTask = new DelayedTask(6, this);
                                this.runOnUiThread(startTask);
                            }
                        }
                    }
                }
            } else if (this.decoder != null) {
                // When no new capture is needed but one exists, it is bound to this holder under
                // the current session id.
                this.onSurfaceReady(holder, this.renderSessionId);
            }
            // First accepted surface: starts the connection. Immersive mode and real audio apply
            // only to the primary stream; a secondary stream gets a null audio renderer.
            if (!this.connectionStarted) {
                this.connectionStarted = true;
                if (!this.isSecondaryStream()) {
                    DisplayUtils.setImmersive(this, true, true);
                }
                AudioRenderer audioRenderer;
                if (this.isSecondaryStream()) {
                    audioRenderer = new NullAudioRenderer();
                } else {
                    boolean enableAudioFx = this.getPrefConfig().enableAudioFx;
                    boolean enableSpatializer = this.getPrefConfig().enableSpatializer;
                    audioRenderer = new AudioRendererImpl(this, enableAudioFx, enableSpatializer,
                            this.getPrefConfig().audioConfiguration);
                }
                this.audioRenderer = audioRenderer;
                ConfigHolder2 current = this.connection;
                // With no connection the audio renderer is still assigned, but no start thread
                // runs and capture is not resumed.
                if (current == null) return;
                CommandSender renderer = this.videoRenderer;
                TaggedHolder session = new TaggedHolder(this, 3, current);
                ConnectionStartTask task = new ConnectionStartTask(current, session, renderer, audioRenderer, 3);
                // Daemon, so a start that never returns does not keep the process alive.
                Thread thread = new Thread(task);
                thread.setName("NvConnection-start");
                thread.setDaemon(true);
                // The thread is published before the cancellation check so a cancel that runs at
                // the same time can find it. If cancellation already happened, the loop clears the
                // reference. It stops once the clear succeeds or the reference no longer holds
                // this thread.
                current.startThread.set(thread);
                if (current.cancellation.cancelled) {
                    // Cancelled before it began: withdraw the thread instead of starting it.
                    AtomicReference startThread = current.startThread;
                    while (!startThread.compareAndSet(thread, null) && startThread.get() == thread) {}
                } else {
                    thread.start();
                }
                this.resumeCapture();
            } else if (this.streamActive && this.autoReconnect) {
                // Resume after a pause with auto-reconnect. The AudioTrack is rebuilt from the
                // saved configuration, and a paused video renderer is restarted.
                this.resumeCapture();
                AudioSession audioSession = null;
                AudioRenderer audioRenderer = this.audioRenderer;
                if (audioRenderer instanceof AudioRendererImpl) {
                    AudioRendererImpl impl = (AudioRendererImpl) audioRenderer;
                    AudioRenderer realRenderer = impl.delegate;
                    if (realRenderer instanceof AudioSession) {
                        audioSession = (AudioSession) realRenderer;
                    }
                }
                if (audioSession != null) {
                    MoonBridge.AudioConfiguration audioConfig = audioSession.savedConfig;
                    if (audioConfig == null) {
                        LogHolder.LOGGER.warning("Cannot resume audio: no saved configuration");
                    } else {
                        int int2 = audioSession.createTrack(audioConfig, audioSession.savedOptions,
                                audioSession.savedFlags);
                        // If rebuilding fails, the error is logged and the audio session stays
                        // marked paused.
                        if (int2 != MoonBridge.DR_OK) {
                            Logger logger = LogHolder.LOGGER;
                            String string = MessageFormatter.concat("Failed to recreate AudioTrack: ", int2);
                            LogHolder.LOGGER.severe(string);
                        } else {
                            AudioTrack audioTrack = audioSession.track;
                            if (audioTrack != null && audioSession.audioFxEnabled) {
                                try {
                                    int audioSessionId = audioTrack.getAudioSessionId();
                                    // The new track has a new audio session id, so effect control
                                    // is opened again for that id with the game content type.
                                    Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
                                    intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
                                    intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, audioSession.context.getPackageName());
                                    intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_GAME);
                                    audioSession.context.sendBroadcast(intent);
                                } catch (Exception error) {
                                    error.printStackTrace();
                                }
                            }
                            if (audioTrack != null) {
                                try {
                                    audioTrack.play();
                                    // Volume is put back to full once playback restarts.
                                    audioTrack.setVolume(1.0f);
                                } catch (Exception error) {
                                    String string = MessageFormatter.concat("Error restoring audio state: ",
                                            error.getMessage());
                                    LogHolder.LOGGER.warning(string);
                                }
                            }
                            audioSession.paused = false;
                        }
                    }
                }
                CommandSender renderer = this.videoRenderer;
                // The paused renderer's stop request and queued input buffers are dropped and the
                // decoder is reset before restarting. The codec thread is created again if it was
                // released, at priority -4 (Android's display priority). The paused flag is
                // cleared last.
                if (renderer != null && renderer.paused) {
                    renderer.stopRequested = false;
                    renderer.inputQueue.buffers.clear();
                    CommandSender.resetDecoder(renderer);
                    if (renderer.useCodecThread && renderer.codecThread == null) {
                        renderer.codecThread = new HandlerThread("Video - Codec", -4);
                        renderer.codecThread.start();
                        HandlerThread handlerThread = renderer.codecThread;
                        Looper looper2 = handlerThread.getLooper();
                        renderer.codecHandler = new Handler(looper2);
                    }
                    renderer.restart(false);
                    renderer.start();
                    renderer.paused = false;
                }
            }
            // The input session is refreshed on every accepted surface change, whichever branch
            // ran.
            this.getInputSession().refresh();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.finishing = true;
        SurfaceView surfaceView2 = streamView2;
        SurfaceHolder surfaceHolder2 = null;
        if (surfaceView2 != null) {
            surfaceHolder2 = surfaceView2.getHolder();
        }
        ExternalDisplayState external = audioOutput;
        boolean externalActive = external != null && external.isActive();
        boolean externalSurfaceValid = false;
        if (externalActive && surfaceHolder2 != null) {
            Surface surface = surfaceHolder2.getSurface();
            if (surface != null && surface.isValid()) {
                externalSurfaceValid = true;
            }
        }
        DisplayTarget target = (externalActive && externalSurfaceValid)
                ? DisplayTarget.EXTERNAL
                : DisplayTarget.MAIN;
        switch (target) {
            case MAIN: surfaceHolder2 = this.getStreamView().getHolder(); break;
            case EXTERNAL: break;
            default: Assertions.unreachable(); return;
        }
        SurfaceHolder surfaceHolder = surfaceHolder2;
        if (holder == surfaceHolder) {
            Surface surface = holder.getSurface();
            if (surface != null && surface.isValid()) {
                ConnectionObserver observer = this.listeners;
                observer.available = true;
                observer.generation++;
                if (this.isSecondaryStream()) {
                    VideoStats stats = this.hostStats;
                    stats.available = true;
                    stats.generation++;
                }
            }
        }
        int fps = getTargetFrameRate(this);
        ScreenSize pref = this.getPrefConfig();
        int dh = pref.framePacing;
        // Pacing modes 2 and 3, and mode 1 with a locked rate, use the target fps exactly.
        // Otherwise the higher of the current frame rate and the target is used: target 60 with
        // 120 gives 120, and with 50 gives 60.
        float frameRate = ((dh == 2 || dh == 3 || (dh == 1 && pref.lockFrameRate)) ? (float) fps : this.frameRate >= (float) fps ? this.frameRate : (float) fps);
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 31 and up the hint is fixed-source compatibility and always changes the rate. On
        // API 30 only the compatibility is given. Below 30 no hint is set.
        if (sdkInt >= Build.VERSION_CODES.S) {
            holder.getSurface().setFrameRate(frameRate, 1, 1);
        } else if (sdkInt >= 30) {
            holder.getSurface().setFrameRate(frameRate, 1);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder surfaceHolder = holder;
        if (holder == this.surfaceHolder) {
            CommandSender renderer = this.videoRenderer;
            Long hostGeneration = null;
            if (renderer != null) {
                // The release request is flagged under the renderer lock. Renderer state is torn
                // down only if the renderer still targets this holder: its generation moves on and
                // queued frames, timestamps and first-frame state are cleared, so nothing is drawn
                // to the dead surface.
                synchronized (renderer.surfaceLock) {
                    renderer.releaseRequested.value = true;
                    if (renderer.targetHolder == holder) {
                        renderer.targetHolder = null;
                        renderer.surfaceReleased = true;
                        renderer.surfaceLost.value = true;
                        renderer.surfaceGeneration++;
                        SurfaceFrameState outputState = renderer.outputState;
                        outputState.generation++;
                        outputState.lastFrame = null;
                        outputState.lastTimestamp = Long.MIN_VALUE;
                        outputState.lastPresentTime = Long.MIN_VALUE;
                        renderer.pendingFrames.reset();
                        renderer.frameTimestamps.clear();
                        renderer.firstFrameRendered.set(false);
                        FrameState info = renderer.renderState;
                        info.pending = false;
                        info.rendered = false;
                    }
                }
            }
            if (this.isSecondaryStream()) {
                ConnectionState connectionState = this.connectionState;
                // A secondary stream that is neither terminal nor proven is marked
                // surface-suspended rather than failed.
                if ((StreamState) connectionState.value != StreamState.TERMINAL && !connectionState.proven) {
                    connectionState.value = StreamState.SURFACE_SUSPENDED;
                }
            }
            if (this.isSecondaryStream()) { this.decodeStarted = true; }
            // Moving the session id on marks work posted for the lost surface as stale.
            this.renderSessionId++;
            SurfaceHolder primary = getStreamView().getHolder();
            Surface primarySurface;
            // A view counts as a replacement only if it is not the holder being destroyed and its
            // surface exists and is valid.
            if (primary == surfaceHolder || (primarySurface = primary.getSurface()) == null || !primarySurface.isValid()) {
                primary = null;
            }
            StreamView secondaryView = streamView2;
            SurfaceHolder secondary;
            Surface secondarySurface;
            if (secondaryView == null || (secondary = secondaryView.getHolder()) == null || secondary == surfaceHolder
                    || (secondarySurface = secondary.getSurface()) == null || !secondarySurface.isValid()) {
                secondary = null;
            }
            SurfaceHolder prevSurface = this.surfaceHolder;
            DisplayTarget active = prevSurface == null ? null
                    : (prevSurface == getStreamView().getHolder() ? DisplayTarget.MAIN : DisplayTarget.EXTERNAL);
            DisplayTarget retired = surfaceHolder == getStreamView().getHolder() ? DisplayTarget.MAIN : DisplayTarget.EXTERNAL;
            ExternalDisplayState externalState = audioOutput;
            boolean tvActiveAtLifecycle = externalState != null && externalState.isActive();
            boolean primaryAlive = primary != null;
            boolean secondaryAlive = secondary != null;
            // The lost surface was the active target: move to another live one, preferring the external display.
            if (active == retired) {
                if (tvActiveAtLifecycle && secondaryAlive) {
                    active = DisplayTarget.EXTERNAL;
                } else if (primaryAlive) {
                    active = DisplayTarget.MAIN;
                } else if (secondaryAlive) {
                    active = DisplayTarget.EXTERNAL;
                } else {
                    active = null;
                }
            }
            SurfaceHolder replacement;
            if (active == null) replacement = null;
            else {
                switch (active) {
                    case EXTERNAL: replacement = secondary; break;
                    case MAIN: replacement = primary; break;
                    default: Assertions.unreachable(); return;
                }
            }
            // With no live surface the stream is marked unavailable and a task is posted for one
            // second later, carrying the new generations. Any later availability change moves the
            // generations past the ones it holds.
            if (replacement == null) {
                this.surfaceHolder = null;
                this.currentSurface = null;
                this.finishing = false;
                ConnectionObserver observer = this.listeners;
                observer.available = false;
                long sessionId = ++observer.generation;
                if (this.isSecondaryStream()) {
                    VideoStats stats = this.hostStats;
                    stats.available = false;
                    hostGeneration = ++stats.generation;
                }
                Runnable runnable = new DelayedRunnable(3, sessionId, this, hostGeneration);
                long delayMillis = 1_000L;
                getStreamView().postDelayed(runnable, delayMillis);
                return;
            }
            this.surfaceHolder = replacement;
            this.currentSurface = replacement.getSurface();
            // A secondary stream that needs a decoder rebuild stops here without rebinding capture
            // or resuming.
            if (this.acquireRenderTarget(replacement) == DecoderAction.REBUILD_DECODER) {
                if (this.isSecondaryStream()) { return; }
            }
            if (this.decoder != null) {
                this.onSurfaceReady(replacement, this.renderSessionId);
            }
            this.resumeCapture();
        }
    }

    @Override
    public final void sendControllerState(short buttons, byte lt, byte rt, byte inputType) {
        getControllerHandler().inputSender.send(buttons, lt, rt, inputType);
    }

    /**
     * Applies only to a secondary stream's current connection while the activity is alive.
     * Terminations from older sessions or during teardown are ignored.
     */
    public final void onConnectionTerminated(ConfigHolder2 session, String reason) {
        if (!this.isSecondaryStream() || this.connection != session || this.isFinishing() || this.isDestroyed()) return;
        ConnectionState connectionState = this.connectionState;
        // If the transport was already marked terminated for the dual input session, only another
        // reconnect is scheduled.
        if ((StreamState) connectionState.value == StreamState.TRANSPORT_TERMINATED && this.dualInputA == session) { this.scheduleReconnectAttempt(); return; }
        this.onStreamStarted(session, this.renderSessionId);
        this.scheduleReconnectAttempt();
    }

    @Override
    public final void touchpadEvent(byte eventType, int pointerId, float x, float y,
                                     float pressure, float contactAreaMajor,
                                     float contactAreaMinor, short reportedSurfaceWidth,
                                     short reportedSurfaceHeight, short sequenceNumber, byte flags) {
        // A secondary stream never forwards touchpad input. The primary forwards it only while its
        // connection is open.
        if (this.isSecondaryStream()) return;
        ConfigHolder2 confi = this.connection;
        if (confi != null && !confi.closed) {
            MoonBridge.sendTouchpadEvent(eventType, pointerId, x, y, pressure, contactAreaMajor,
                                          contactAreaMinor, reportedSurfaceWidth, reportedSurfaceHeight,
                                          sequenceNumber, flags);
        }
    }
}
