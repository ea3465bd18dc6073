package com.limelight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import com.limelight.binding.input.advance_setting.superpage.SuperPageLayout;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.cyberpalm.R;
import com.limelight.framegen.FramegenInterceptor;
import com.limelight.nvstream.jni.MoonBridge;
import com.limelight.ui.StreamView;
import java.util.Collection;
import java.util.List;
import unnamed.Assertions;
import unnamed.Checks;
import unnamed.ClampKt;
import unnamed.ConnectionCallbackHandler;
import unnamed.ConnectionErrorTask;
import unnamed.ConnectionErrorUiTask;
import unnamed.ConnectionGuard;
import unnamed.ConnectionMonitor;
import unnamed.ConnectivityTask;
import unnamed.ControllerBinding;
import unnamed.ControllerBindingListener;
import unnamed.ControllerBridge;
import unnamed.ControllerHandler;
import unnamed.ControllerMode;
import unnamed.CursorState;
import unnamed.DelayedTask;
import unnamed.DialogHolder;
import unnamed.DisplayChangeListener;
import unnamed.DisplayController;
import unnamed.DualInputReference;
import unnamed.DualInputSize;
import unnamed.DualStreamRegistry;
import unnamed.ErrorHandler;
import unnamed.FenceFinishTask;
import unnamed.FrameFenceCallback;
import unnamed.FrameGenerator;
import unnamed.FrameStats;
import unnamed.FramegenMetrics;
import unnamed.FramegenSession;
import unnamed.FramegenState;
import unnamed.FramegenStats;
import unnamed.FramegenSupport;
import unnamed.GameUpdateTask;
import unnamed.HostIdentity;
import unnamed.IndexedTask;
import unnamed.InputCaptureFactory;
import unnamed.InputSource;
import unnamed.LogHolder;
import unnamed.ModeState;
import unnamed.ModeSwitchTask;
import unnamed.NormalizedRegion;
import unnamed.Notices;
import unnamed.OrientationManager;
import unnamed.OrientationTask;
import unnamed.PageController;
import unnamed.PanelController;
import unnamed.PanelHolder;
import unnamed.PanelRenderer;
import unnamed.PermissionCompat;
import unnamed.PointerPosition;
import unnamed.PointerTracker;
import unnamed.PreferenceFiles;
import unnamed.ScreenSwitchTask;
import unnamed.ScreenTarget;
import unnamed.SecondScreenListener;
import unnamed.SecondScreenPanel;
import unnamed.SessionInfo;
import unnamed.StreamApp;
import unnamed.StreamConnection;
import unnamed.StreamConnectionListener;
import unnamed.StreamDimensions;
import unnamed.StreamInputConnection;
import unnamed.StreamNotifications;
import unnamed.StreamOverlay;
import unnamed.StreamPreferences;
import unnamed.TaskHolder;
import unnamed.TestConnectivityUiTask;
import unnamed.TouchInputHandler;
import unnamed.FloatPair;
import unnamed.VideoRenderer;
import unnamed.VirtualController;
import unnamed.ZoomController;
import unnamed.MessageFormatter;

/**
 * Streaming activity. It owns the connection, renderer, input handlers and the second-screen
 * panel, and rebuilds them together in tearDownSession.
 */
public class Game extends Activity implements SurfaceHolder.Callback, View.OnGenericMotionListener,
        View.OnTouchListener, StreamConnectionListener, EvdevListener, View.OnSystemUiVisibilityChangeListener,
        SecondScreenListener, View.OnKeyListener {
    public InputSource inputCaptureProvider;
    public boolean movementEnabled;
    public Runnable pendingDecorRunnable;
    public StreamView externalStreamView;
    public FrameGenerator frameGenerator;
    public StreamConnection connection;
    public StreamOverlay connectionOverlay;
    public ConnectionCallbackHandler connectionCallbackHandler;
    public VideoRenderer videoRenderer;
    public ImageView overlayImage;
    public boolean secondScreenPanelEnabled;
    public VideoRenderer fenceRenderer;
    public StreamDimensions streamDimensions;
    public ControllerBinding pendingControllerBinding;
    public boolean dispatchingKeyEvent;
    public boolean screenSwitchInProgress;
    public DisplayController externalDisplay;
    public SecondScreenPanel secondScreenPanel;
    public ControllerHandler controllerHandler;
    public FramegenSession framegenSession;
    public TouchInputHandler touchInputHandler;
    public int attemptCount;
    public boolean focusFollow;
    public VirtualController virtualController;
    public ZoomController zoomController;
    public boolean externalDisplayOnly;
    public FrameFenceCallback fenceCallback;
    public boolean surfaceReady;
    public boolean streamPaused;
    public NormalizedRegion mirrorRegion;
    public long frameDispatchTime;
    public boolean restoringPanelState;
    public String hostName;
    public String appName;
    public ControllerBridge controllerBridge;
    public StreamApp app;
    public boolean inputGrabbed;
    public StreamOverlay controlOverlay;
    public final ConnectionMonitor connectionMonitor;
    public final PointerTracker pointerTracker;
    public float panelScale;
    public long fenceStartTime;
    public long lastRenderedSeq;
    public long pendingFenceSeq;
    /**
     * Sequence number of the frame fence being waited on, or -1 when none is pending. finishFence
     * only acts on a matching value.
     */
    public long awaitedFenceSeq;
    public final DelayedTask fenceTimeoutTask;
    public final Handler handler;
    public final ModeState controlModeState;
    public List activeDisplays;
    public final CursorState cursorState;
    public final ConnectionGuard activeInputGuard;
    public final FramegenState framegenState;

    /**
     * Sets frameStats.framegenFps. Native interceptor counters are preferred; otherwise the rate
     * is estimated from the measured render rate. Without a framegen session the stored sample is
     * cleared, so the next session does not compute a rate against stale counters.
     */
    public final void updateFramegenStats(FrameStats frameStats) {
        boolean framegenActive = framegenSession != null;
        int streamFps = getPrefConfig().fps;
        int frameRateOverride = framegenState.frameRateOverride;
        int targetFps;
        // A positive override wins. Zero or negative falls back to the activity's target frame
        // rate.
        if (frameRateOverride > 0) {
            targetFps = frameRateOverride;
        } else {
            targetFps = getTargetFrameRate(this);
        }
        if (!framegenActive) {
            FramegenMetrics.lastStats = null;
            FramegenMetrics.lastStatsTime = 0L;
            frameStats.framegenFps = 0.0F;
            return;
        }
        FramegenStats stats = null;
        if (FramegenSupport.isAvailable()) {
            try {
                stats = FramegenSupport.parseStats(FramegenInterceptor.nativeGetStats());
            } catch (Throwable error) {
                Log.w("Framegen", "failed to read framegen stats", error);
            }
        }
        if (stats != null) {
            long now = SystemClock.elapsedRealtime();
            FramegenStats previousStats = FramegenMetrics.lastStats;
            long previousSampleTime = FramegenMetrics.lastStatsTime;
            // A rate needs a previous sample and a clock that moved forward. The stored sample is
            // replaced on every successful read, so a rate is only produced when consecutive reads
            // are at least 250 ms apart.
            if (previousStats != null && now > previousSampleTime) {
                long sampleInterval = now - previousSampleTime;
                if (sampleInterval >= 250L) {
                    // All four frame kinds count toward output. Example: 120 more frames over a
                    // 500 ms interval gives 120 / 0.5 = 240 fps.
                    long newTotalFrames = stats.sourceFrames + stats.generatedFrames + stats.repeatedFrames
                            + stats.extrapolatedFrames;
                    long oldTotalFrames = previousStats.sourceFrames + previousStats.generatedFrames
                            + previousStats.repeatedFrames + previousStats.extrapolatedFrames;
                    // Deltas are clamped at zero, so a counter that went backwards gives 0 rather
                    // than a negative rate.
                    long totalDelta = newTotalFrames - oldTotalFrames;
                    long generatedDelta = stats.generatedFrames - previousStats.generatedFrames;
                    long extrapolatedDelta = stats.extrapolatedFrames - previousStats.extrapolatedFrames;
                    // Without newly generated frames the interceptor is idle, so no output rate is reported
                    frameStats.framegenFps = (generatedDelta < 0L ? 0L : generatedDelta) <= 0L
                            && (extrapolatedDelta < 0L ? 0L : extrapolatedDelta) <= 0L ? 0.0F
                            : (totalDelta < 0L ? 0L : totalDelta) / (sampleInterval / 1000.0F);
                }
            }
            FramegenMetrics.lastStats = stats;
            FramegenMetrics.lastStatsTime = now;
            return;
        }
        // No native stats: estimate the output rate from the measured rate and the target rate
        float fps;
        // Without a positive stream rate and target rate, no estimate is possible and 0 is
        // reported.
        if (streamFps > 0 && targetFps > 0) {
            float actualFps = frameStats.renderedFps;
            // Upscaling case: the measured rate is scaled by target/stream and capped at the
            // target. Example: stream 60, target 120, measured 55 gives 110.
            if (targetFps > streamFps) {
                fps = targetFps;
                float scaledFps = actualFps * (fps / streamFps);
                if (!(scaledFps > fps)) {
                    fps = scaledFps;
                }
            } else {
                float target = targetFps;
                // Target at or below the stream rate: a measured rate of at least 95% of the
                // target reports 0. Below that, double the measured rate capped at the target is
                // reported. Example: target 60, measured 40 gives 60; measured 58 (≥ 57) gives 0.
                if (!(actualFps >= 0.95F * target)) {
                    fps = actualFps * 2.0F;
                    if (fps > target) {
                        fps = target;
                    }
                } else {
                    fps = 0.0F;
                }
            }
        } else {
            fps = 0.0F;
        }
        frameStats.framegenFps = fps;
    }

    /**
     * Ignored unless this connection is still the active one, so a late error from an old
     * connection does not tear down the current session.
     */
    public final void reportTerminationError(StreamConnection streamConnection, int terminationErrorCode) {
        if (isActiveConnection(streamConnection)) {
            // The scale is read before reduceRes runs, and that earlier value is what
            // ModeSwitchTask receives.
            float scale = getEffectiveScale();
            reduceRes();
            runOnUiThread(new ModeSwitchTask(this, scale));
            shutdownInput();
            runOnUiThread(new GameUpdateTask(0, streamConnection, this));
            ConnectionCallbackHandler callbackHandler = getConnectionCallbackHandler();
            Game game = callbackHandler.game;
            if (game.isActiveConnection(streamConnection)) {
                // A secondary stream reports the error without running the connectivity probe.
                if (game.isSecondaryStream()) {
                    game.runOnUiThread(new ConnectionErrorTask(callbackHandler, streamConnection, terminationErrorCode, 0));
                    return;
                }
                // The port flags derived from the error code choose what the probe tests. Its
                // result goes to the UI task together with the error code.
                int portFlags = MoonBridge.getPortFlagsFromTerminationErrorCode(terminationErrorCode);
                int portTestResult = MoonBridge.testClientConnectivity("android.conntest.moonlight-stream.org",
                        443, portFlags);
                game.runOnUiThread(new ConnectionErrorUiTask(callbackHandler, streamConnection, terminationErrorCode,
                        portTestResult, portFlags));
                return;
            }
        }
    }

    /**
     * Rebuilds the external display controller from scratch. It does nothing while dual streaming
     * is enabled.
     */
    public final void resetStreamSession() {
        if (!isDualStreamEnabled()) {
            SecondScreenPanel panel = this.secondScreenPanel;
            if (panel != null) {
                panel.dismiss();
            }
            this.secondScreenPanel = null;
            StreamView streamView = externalStreamView;
            if (streamView != null) {
                // The external view's input connection is closed and cleared before the old
                // controller is released.
                StreamInputConnection streamInputConnection = streamView.inputConnection;
                if (streamInputConnection != null) {
                    streamInputConnection.closeConnection();
                }
                streamView.inputConnection = null;
            }
            DisplayController displayController = this.externalDisplay;
            if (displayController != null) {
                displayController.release();
            }
            externalStreamView = null;
            StreamPreferences prefConfig = getPrefConfig();
            // getClass() throws NullPointerException here if there is no connection or renderer,
            // before the new controller is created.
            connection.getClass();
            videoRenderer.getClass();
            DisplayController newDisplayController = new DisplayController(this, prefConfig);
            this.externalDisplay = newDisplayController;
            newDisplayController.callbackHandler = new ConnectionCallbackHandler(this);
            newDisplayController.start();
            DisplayController currentDisplayController = this.externalDisplay;
            // If the new controller is not active, input handling returns to the main stream view
            // and a fresh input capture provider replaces the old one.
            if ((currentDisplayController == null || !currentDisplayController.isActive())
                    && touchInputHandler != null && inputCaptureProvider != null) {
                setStreamViewForHandlers(getStreamView());
                getInputCaptureProvider().destroy();
                InputSource inputSource = InputCaptureFactory.create(this, this);
                inputCaptureProvider = inputSource;
            }
        }
    }

    /**
     * Only one decor-view task is pending at a time: any earlier one is removed before the new one
     * is posted.
     */
    public final void postDelayedRunnable(SessionInfo sessionInfo, long delayMs) {
        Runnable previousRunnable = pendingDecorRunnable;
        if (previousRunnable != null) {
            getWindow().getDecorView().removeCallbacks(previousRunnable);
        }
        // The holder is passed to the task before it is filled, so the task can reach its own
        // instance through it.
        TaskHolder taskHolder = new TaskHolder();
        IndexedTask task = new IndexedTask(this, taskHolder, sessionInfo, 10);
        taskHolder.value = task;
        pendingDecorRunnable = task;
        View decorView = getWindow().getDecorView();
        Object runnable = taskHolder.value;
        if (runnable == null) {
            Checks.throwUninitialized("runnable");
            throw null;
        }
        decorView.postDelayed((Runnable) runnable, delayMs);
    }

    /**
     * Moves the pointer to normalized coordinates. With a mirror region, the point is first
     * clamped to 0..1 and mapped into that region. Example: left 0.25, width 0.5 maps x = 0.5 to
     * 0.5 and x = 1.2 to 0.75. Without a region, the values pass through unclamped.
     */
    public final void applyTouchMove(float x, float y) {
        NormalizedRegion region = this.mirrorRegion;
        FloatPair mappedPoint;
        if (region != null) {
            float left = region.left;
            Float mappedX = ClampKt.clamp(ClampKt.clamp(x, 0.0F, 1.0F) * region.width + left, 0.0F, 1.0F);
            float top = region.top;
            Float mappedY = ClampKt.clamp(ClampKt.clamp(y, 0.0F, 1.0F) * region.height + top, 0.0F, 1.0F);
            mappedPoint = new FloatPair(mappedX, mappedY);
        } else {
            mappedPoint = null;
        }
        float targetX = mappedPoint != null ? ((Number) mappedPoint.first).floatValue() : x;
        float targetY = mappedPoint != null ? ((Number) mappedPoint.second).floatValue() : y;
        PointerPosition position = pointerTracker.moveTo(targetX, targetY);
        // Zoom focus only follows the pointer above 1.01; scales up to that count as unzoomed.
        if (focusFollow && zoomController != null && getZoomController().zoomScale > 1.01F) {
            ZoomController.focusOn(getZoomController(), position.x, position.y);
        }
    }

    /**
     * Builds or refreshes the second-screen panel for the current display situation. With dual
     * streaming enabled it stops the dual stream instead.
     */
    public final void startStreamSession() {
        if (isDualStreamEnabled()) {
            stopDualStream();
            return;
        }
        prepareStreamLayout();
        DisplayController displayController = this.externalDisplay;
        boolean isSessionRunning;
        if (displayController != null && displayController.isActive()) {
            isSessionRunning = true;
        } else {
            isSessionRunning = false;
        }
        // In external-display-only mode there is nothing to show without an active external
        // display, so the stream is exited.
        if (externalDisplayOnly && !isSessionRunning) {
            SecondScreenPanel panel = this.secondScreenPanel;
            if (panel != null) {
                panel.dismiss();
            }
            this.secondScreenPanel = null;
            exitStream();
            return;
        }
        CursorState cursorState = this.cursorState;
        // An already active panel on a running external display only gets its cursor refreshed,
        // not rebuilt.
        if (isSessionRunning) {
            SecondScreenPanel panel = this.secondScreenPanel;
            if (panel != null && panel.active) {
                boolean enabled = movementEnabled;
                panel.updateCursor(enabled, (Collection) activeDisplays, enabled ? cursorState : null);
                return;
            }
        }
        SecondScreenPanel oldPanel = this.secondScreenPanel;
        if (oldPanel != null) {
            oldPanel.dismiss();
        }
        this.secondScreenPanel = null;
        if (isSessionRunning) {
            StreamPreferences prefConfig = getPrefConfig();
            StreamConnection streamConnection = connection;
            SecondScreenPanel newPanel = new SecondScreenPanel(streamConnection, prefConfig, this, this);
            this.secondScreenPanel = newPanel;
            newPanel.prepare();
            // When prepare produced neither a presentation nor an overlay, the panel is marked
            // active and a display listener is registered, at most once, before showing.
            if (newPanel.presentation == null && newPanel.overlayWindow == null) {
                newPanel.active = true;
                newPanel.shown = false;
                newPanel.interacting = false;
                newPanel.pendingDisplayInfo = null;
                Object systemService = getSystemService("display");
                DisplayManager displayManager = newPanel.displayManager = (DisplayManager) systemService;
                if (newPanel.displayListener == null) {
                    displayManager.registerDisplayListener(newPanel.displayListener = new DisplayChangeListener(1, newPanel), null);
                }
                newPanel.show();
            }
        } else {
            getPrefConfig();
            // Without an external display, presentation mode takes precedence over overlay mode.
            // With neither set, no panel is created.
            if (getPrefConfig().presentationMode) {
                StreamPreferences prefConfig = getPrefConfig();
                StreamConnection streamConnection = connection;
                (this.secondScreenPanel = new SecondScreenPanel(streamConnection, prefConfig, this, this))
                        .attachPresentation(getStreamView(), null);
            } else if (getPrefConfig().overlayMode) {
                StreamPreferences prefConfig = getPrefConfig();
                StreamConnection streamConnection = connection;
                (this.secondScreenPanel = new SecondScreenPanel(streamConnection, prefConfig, this, this))
                        .attachOverlay(getStreamView());
            }
        }
        SecondScreenPanel panel = this.secondScreenPanel;
        if (panel != null) {
            // Cursor state is passed only while movement is enabled; otherwise null.
            boolean enabled = movementEnabled;
            panel.updateCursor(enabled, (Collection) activeDisplays, enabled ? cursorState : null);
        }
        StreamDimensions dimensions = streamDimensions;
        if (dimensions != null) {
            SecondScreenPanel currentPanel = this.secondScreenPanel;
            if (currentPanel != null) {
                currentPanel.setStreamSize(dimensions.width, dimensions.height);
            }
        }
    }

    /**
     * Completes a frame fence only for the awaited sequence. Negative, stale or repeated sequences
     * are logged and ignored.
     */
    public final void finishFence(long seq) {
        String message = "DIAG fence finish attempt seq=" + seq + " awaited=" + awaitedFenceSeq + " lastRendered="
                + lastRenderedSeq;
        LogHolder.LOGGER.warning(message);
        if (seq >= 0L && seq == awaitedFenceSeq) {
            // Values are captured before the fields are cleared. The timeout is cancelled and both
            // sequences reset to -1, so a second finish or the timeout cannot complete the same
            // frame again.
            long dispatchTime = this.frameDispatchTime;
            StreamConnection streamConnection = connection;
            VideoRenderer renderer = fenceRenderer;
            handler.removeCallbacks(fenceTimeoutTask);
            FrameFenceCallback callback = this.fenceCallback;
            awaitedFenceSeq = -1L;
            pendingFenceSeq = -1L;
            this.fenceCallback = null;
            getStreamView().postOnAnimation(new FenceFinishTask(dispatchTime, this, streamConnection, renderer, seq, callback));
        }
    }

    public final void handleKeyEvent(KeyEvent keyEvent) {
        // The flag is true only while this method forwards the event, letting onKeyDown/onKeyUp
        // distinguish events coming through here. Actions other than down (0) and up (1) are
        // dropped.
        dispatchingKeyEvent = true;
        if (keyEvent.getAction() == 0) {
            onKeyDown(keyEvent.getKeyCode(), keyEvent);
        } else if (keyEvent.getAction() == 1) {
            onKeyUp(keyEvent.getKeyCode(), keyEvent);
        }
        dispatchingKeyEvent = false;
    }

    /**
     * Refreshes the virtual controller and registers its gyroscope listener once.
     */
    public final void enableGyroscope() {
        VirtualController controller = this.virtualController;
        if (controller == null) {
            return;
        }
        controller.refreshLayout();
        controller.refreshElements();
        getPrefConfig();
        SensorManager sensorManager = controller.sensorManager;
        if (!controller.gyroRegistered) {
            controller.gyroRegistered = true;
            // Sensor type 4 is Sensor.TYPE_GYROSCOPE and rate 1 is SENSOR_DELAY_GAME. Without a
            // gyroscope, the flag is cleared so a later call tries again.
            Sensor gyroSensor = sensorManager.getDefaultSensor(4);
            if (gyroSensor != null) {
                sensorManager.registerListener(controller, gyroSensor, 1);
            } else {
                LogHolder.LOGGER.warning("VirtualController: No gyroscope sensor available");
                controller.gyroRegistered = false;
            }
        }
        getControllerHandler().motionState.getClass();
    }

    /**
     * Sends the host a mouse position at the centre of the visible stream view and centres the
     * local tracker. Returns false without a connection or when sending throws.
     */
    public final boolean resetCursorPosition() {
        StreamConnection streamConnection = connection;
        if (streamConnection != null) {
            try {
                View streamView = getActiveStreamView();
                if (streamView == null) {
                    streamView = getStreamView();
                }
                // Sizes are clamped to 1..32767 so they fit a short and are never zero. Example:
                // 1920x1080 sends (960, 540) with size 1920x1080.
                int streamWidth = ClampKt.clamp(streamView.getWidth(), 1, 32767);
                int streamHeight = ClampKt.clamp(streamView.getHeight(), 1, 32767);
                streamConnection.sendMousePosition((short) (streamWidth / 2), (short) (streamHeight / 2),
                        (short) streamWidth, (short) streamHeight);
                this.pointerTracker.moveTo(0.5F, 0.5F);
                return true;
            } catch (RuntimeException runtimeException) {
                return false;
            }
        }
        return false;
    }

    /**
     * Same active-connection check and secondary-stream shortcut as reportTerminationError. The
     * primary stream probes with the given port flags before the UI task runs.
     */
    public final void testConnectivity(int portFlags, int errorCode, StreamConnection streamConnection, String stage) {
        if (isActiveConnection(streamConnection)) {
            ConnectionCallbackHandler callbackHandler = getConnectionCallbackHandler();
            Game game = callbackHandler.game;
            if (game.isActiveConnection(streamConnection)) {
                if (game.isSecondaryStream()) {
                    game.runOnUiThread(new TestConnectivityUiTask(callbackHandler, streamConnection, stage, errorCode));
                    return;
                }
                int result = MoonBridge.testClientConnectivity("android.conntest.moonlight-stream.org",
                        443, portFlags);
                game.runOnUiThread(new ConnectivityTask(callbackHandler, streamConnection, stage, errorCode, portFlags, result));
            }
        }
    }

    public final void saveSecondScreenPrefs(Integer migrationVersion) {
        // Nothing is written for a secondary stream, while panel state is being restored, or
        // before a zoom controller exists.
        if (!isSecondaryStream() && !restoringPanelState && zoomController != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("second_screen_panel", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit()
                    .putBoolean(secondScreenPrefKey("enabled"), secondScreenPanelEnabled)
                    .putFloat(secondScreenPrefKey("scale"), getRenderScale())
                    .putBoolean(secondScreenPrefKey("focus_follow"), focusFollow);
            // The migration version is written only when one is given, so a null keeps the stored
            // value.
            if (migrationVersion != null) {
                int version = migrationVersion.intValue();
                editor.putInt(secondScreenPrefKey("migration_version"), version);
            }
            editor.apply();
        }
    }

    /**
     * Mode 0 is never active and mode 2 always is. Any other mode depends on secondaryModeEnabled,
     * read from the renderer's prefs when a renderer exists and from the preference config
     * otherwise.
     */
    public final boolean isStreamModeActive(int mode) {
        if (mode != 0) {
            if (mode != 2) {
                VideoRenderer renderer = videoRenderer;
                if (renderer != null ? !renderer.prefs.secondaryModeEnabled : !getPrefConfig().secondaryModeEnabled) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final void handleScreenSwitchError(StreamConnection streamConnection, ScreenTarget target, Throwable error,
            int screenIndex, long requestId) {
        // The error is normally handled by a task posted to the session. It is handled here only
        // if posting fails and the request is still current.
        if (!streamConnection.postToSession(new ScreenSwitchTask(this, streamConnection, requestId, target, screenIndex, error),
                new ErrorHandler(2)) && isSessionCurrent(streamConnection, requestId)) {
            screenSwitchInProgress = false;
            SecondScreenPanel panel = this.secondScreenPanel;
            if (panel != null) {
                panel.onSwitchFailed();
            }
            String message = error.getMessage();
            // A null exception message is shown as an empty string.
            MessageFormatter.showToast(this, R.string.float_ball_screen_switch_failed,
                    new Object[]{message == null ? "" : message}, this, 0);
        }
    }

    public final void dispatchNavigationAction() {
        // Ordinal 0 closes the float ball dialog, 1 navigates back in the control panel pages when
        // panels are enabled, and 2 does nothing. Any other ordinal fails the assertion.
        int ordinal = ((ControllerMode) controlModeState.mode).ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    Assertions.fail();
                    return;
                }
            } else if (this.controlOverlay != null && getPrefConfig().panelsEnabled) {
                StreamOverlay overlay = this.controlOverlay;
                if (overlay != null) {
                    PanelHolder panelHolder = overlay.getPanelHolder();
                    if (panelHolder != null) {
                        PageController pageController = ((SuperPageLayout) panelHolder.layout).pageController;
                        if (pageController != null) {
                            pageController.navigateBack();
                            return;
                        }
                    }
                }
            }
        } else {
            DialogHolder dialogHolder = (DialogHolder) getFloatBallController().panel;
            if (dialogHolder != null) {
                dialogHolder.collapse();
                dialogHolder.hide();
                return;
            }
        }
    }

    /**
     * The external view is used only while the external display is active and has a view;
     * otherwise the main stream view.
     */
    public final StreamView getActiveStreamView() {
        DisplayController displayController = this.externalDisplay;
        if (displayController != null && displayController.isActive()) {
            StreamView streamView = externalStreamView;
            if (streamView != null) {
                return streamView;
            }
        }
        return getStreamView();
    }

    /**
     * Full restart of the stream session on a new connection. It tears everything down, then
     * recreates the connection and reattaches input, panels and displays. The order matters: state
     * is cleared before connection is set to null and createConnection runs.
     */
    public final void tearDownSession() {
        // The scale is captured before reduceRes so resetStreamState gets the earlier value.
        float scale = getEffectiveScale();
        reduceRes();
        resetStreamState(scale, true);
        if (connectionCallbackHandler != null) {
            getConnectionCallbackHandler().reset();
        }
        cleanupStream(true);
        resetSessionState();
        resetFrameState();
        resetInputState();
        getCursorServiceManager().stop();
        runOnUiThread(new DelayedTask(7, this));
        // The orientation request is cleared and unlocked, and any pending orientation task is
        // cancelled.
        OrientationManager orientation = getOrientationManager();
        orientation.requestedOrientation = -1;
        orientation.locked = false;
        OrientationTask pendingTask = orientation.pendingTask;
        if (pendingTask != null) {
            orientation.handler.removeCallbacks(pendingTask);
        }
        orientation.pendingTask = null;
        VideoRenderer renderer = videoRenderer;
        if (renderer != null) {
            try {
                // The renderer callback is cleared before release. Exceptions from release are
                // swallowed so the teardown continues.
                renderer.callback = null;
                VideoRenderer currentRenderer = videoRenderer;
                if (currentRenderer != null) {
                    currentRenderer.release();
                }
            } catch (Exception exception) {}
        }
        clearStreamState();
        videoRenderer = null;
        streamDimensions = null;
        SecondScreenPanel panel = this.secondScreenPanel;
        if (panel != null) {
            panel.setStreamSize(0, 0);
        }
        activeInputGuard.release();
        connection = null;
        // If no connection can be created, only the decoder-unavailable notice is shown and
        // nothing is reattached.
        if (createConnection()) {
            ControllerBridge bridge = this.controllerBridge;
            if (bridge != null) {
                bridge.controllerHandler = getControllerHandler();
            }
            // A primary stream with the foreground service enabled finishes the input session.
            // Otherwise a pending controller binding with a handler and listener is delivered now.
            if (!isSecondaryStream() && getPrefConfig().foregroundServiceEnabled) {
                finishInputSession();
            } else if (!isSecondaryStream()) {
                ControllerBinding binding = pendingControllerBinding;
                if (binding != null && binding.pending) {
                    ControllerHandler boundHandler = binding.handler;
                    if (boundHandler != null) {
                        ControllerBindingListener listener = binding.listener;
                        if (listener != null) {
                            listener.onBound(boundHandler);
                        }
                    }
                }
            }
            TouchInputHandler touchHandler = getTouchInputHandler();
            StreamConnection streamConnection = connection;
            // Throws NullPointerException here if createConnection left no connection.
            streamConnection.getClass();
            touchHandler.attach(streamConnection, getStreamView(), getPrefConfig());
            if (virtualController != null && getPrefConfig().gyroEnabled) {
                enableGyroscope();
            }
            if (this.controlOverlay != null) {
                boolean panelsEnabled = getPrefConfig().panelsEnabled;
                StreamOverlay overlay = this.controlOverlay;
                // With panels enabled, the overlay's panels are reloaded and shown. Otherwise its
                // renderer is disposed and the overlay dropped.
                if (panelsEnabled) {
                    if (overlay != null) {
                        PanelController panelController = overlay.getPanelController();
                        panelController.reload();
                        panelController.show();
                    }
                } else {
                    if (overlay != null) {
                        PanelRenderer panelRenderer = (PanelRenderer) overlay.attachment;
                        if (panelRenderer != null) {
                            panelRenderer.dispose();
                        }
                        overlay.attachment = null;
                    }
                    this.controlOverlay = null;
                }
            }
            FrameGenerator generator = frameGenerator;
            if (generator != null) {
                generator.stop();
            }
            frameGenerator = null;
            // The external display controller is rebuilt before the panel, since
            // startStreamSession checks whether that display is active.
            resetStreamSession();
            startStreamSession();
            return;
        }
        Notices.show(getString(R.string.video_decoder_unavailable));
    }

    public final void checkStartupPermissions() {
        int sdkInt = Build.VERSION.SDK_INT;
        // On Android 13 and later, a missing notification permission is requested and the method
        // returns without starting stream notifications.
        if (sdkInt >= 33 && PermissionCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            PermissionCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
            return;
        }
        if (sdkInt >= 31) {
            try {
                SharedPreferences prefs = getSharedPreferences(PreferenceFiles.defaultName(this), 0);
                boolean keepAlive = prefs.getBoolean("checkbox_resume_stream", false);
                boolean requested = prefs.getBoolean("pref_battery_optimization_requested", false);
                // The battery optimization prompt needs the resume-stream setting, permission to
                // request it, and no earlier request. The requested flag is stored only after the
                // settings screen opens, so a failure allows another try.
                if (keepAlive && !requested
                        && PermissionCompat.checkSelfPermission(this, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS") == 0) {
                    Object systemService = getSystemService("power");
                    if (!((PowerManager) systemService).isIgnoringBatteryOptimizations(getPackageName())) {
                        Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        try {
                            startActivity(intent);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("pref_battery_optimization_requested", true);
                            editor.apply();
                        } catch (Exception e) {
                            String message = "Cannot open battery optimization settings: " + e.getMessage();
                            LogHolder.LOGGER.warning(message);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reached on every path except the notification permission request. Errors in the battery
        // check are swallowed so notifications still start.
        StreamNotifications.start(this, hostName, appName);
    }

    /**
     * Throws if the app model was never set.
     */
    public final StreamApp getAppModel() {
        StreamApp app = this.app;
        if (app == null) {
            Checks.throwUninitialized("app");
            throw null;
        }
        return app;
    }

    /**
     * For a secondary stream only: records the input size and connection under the registry lock,
     * then broadcasts the input reference to this package. The broadcast is sent only if the
     * registry yields a reference.
     */
    public final void publishDualInputReference(int inputWidth, int inputHeight, StreamConnection streamConnection,
            String sessionId) {
        if (isSecondaryStream()) {
            synchronized (DualStreamRegistry.lock) {
                DualStreamRegistry.state.update(inputWidth, inputHeight, streamConnection, sessionId);
            }
            DualInputReference reference = DualStreamRegistry.getInputReference(sessionId);
            if (reference != null) {
                DualInputSize inputSize = DualStreamRegistry.getInputSize(sessionId);
                Intent intent = new Intent("com.limelight.action.THOR_DUAL_STREAM_STATUS");
                intent.setPackage(getPackageName());
                intent.putExtra("ThorDualSessionId", sessionId);
                // The ready nonce from the launching intent is echoed back. An unknown input size
                // is sent as 0 x 0.
                intent.putExtra("ThorDualReadyNonce", getIntent().getStringExtra("ThorDualReadyNonce"));
                intent.putExtra("ThorDualStatus", "input_reference");
                intent.putExtra("ThorDualInputGeneration", reference.generation);
                intent.putExtra("ThorDualInputToken", reference.token);
                intent.putExtra("ThorDualInputWidth", inputSize != null ? inputSize.width : 0);
                intent.putExtra("ThorDualInputHeight", inputSize != null ? inputSize.height : 0);
                sendBroadcast(intent);
                return;
            }
        }
    }

    /**
     * Creates the connection overlay with host name and UUID. The establishing dialog is posted
     * only while the activity is not finishing.
     */
    public final void showConnectingDialog() {
        connectionOverlay = new StreamOverlay(this, getAppModel());
        HostIdentity identity = new HostIdentity();
        identity.name = hostName;
        identity.uuid = getIntent().getStringExtra("UUID");
        StreamOverlay overlay = connectionOverlay;
        if (overlay != null) {
            overlay.attachment = identity;
        }
        if (overlay != null) {
            String title = getResources().getString(R.string.conn_establishing_title);
            // getClass() throws NullPointerException if a resource string came back null.
            title.getClass();
            String message = getResources().getString(R.string.conn_establishing_msg);
            message.getClass();
            Activity activity = overlay.activity;
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new IndexedTask(overlay, title, message, 9));
            }
        }
    }
}
