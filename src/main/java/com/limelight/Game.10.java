package com.limelight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibratorManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.cyberpalm.R;
import com.limelight.ui.StreamView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;
import unnamed.AnalyticsManager;
import unnamed.Checks;
import unnamed.ClampKt;
import unnamed.ClipboardMonitor;
import unnamed.CollectionUtil;
import unnamed.ConnectionListener;
import unnamed.ConnectionRegistry;
import unnamed.ConnectionWaiter;
import unnamed.ControllerHandler;
import unnamed.ControllerRef;
import unnamed.CoordinateMapper;
import unnamed.CoroutineContexts;
import unnamed.DecoderStats;
import unnamed.DelayedTask;
import unnamed.DisplayRegion;
import unnamed.FloatPair;
import unnamed.FramePacer;
import unnamed.IdMapping;
import unnamed.ImeCoordinator;
import unnamed.InputDeviceContext;
import unnamed.KeyboardGamepadMapper;
import unnamed.LogEventTask;
import unnamed.LogHolder;
import unnamed.MainContext;
import unnamed.MappedPoint;
import unnamed.MeasurementClient;
import unnamed.MicStats;
import unnamed.MicrophoneCapture;
import unnamed.MicrophoneStream;
import unnamed.OverlayPlacement;
import unnamed.PrimaryTouchContext;
import unnamed.ScreenHalf;
import unnamed.SecondaryTouchContext;
import unnamed.SensorInputHandler;
import unnamed.SessionCloser;
import unnamed.SessionTask;
import unnamed.StreamConnection;
import unnamed.StreamEventListener;
import unnamed.MessageFormatter;
import unnamed.TouchContext;
import unnamed.TouchInputHandler;
import unnamed.UiUtils;
import unnamed.UsbController;
import unnamed.UsbDeviceContext;
import unnamed.VibratorUtil;
import unnamed.VideoDecoderRenderer;
import unnamed.ZoomController;

/**
 * This activity hosts a stream session and receives surface, touch, motion, key, system UI and
 * connection callbacks. A secondary stream instance skips most session teardown.
 */
public class Game extends Activity implements SurfaceHolder.Callback, View.OnGenericMotionListener,
        View.OnTouchListener, ConnectionListener, EvdevListener, View.OnSystemUiVisibilityChangeListener,
        StreamEventListener, View.OnKeyListener {
    public StreamView streamView;
    public boolean activeInForeground;
    public MicrophoneStream microphoneStream;
    public SharedPreferences tombstonePrefs;
    public StreamConnection connection;
    public ConnectionWaiter connectionUi;
    public KeyboardGamepadMapper controller;
    public ClipboardMonitor clipboardMonitor;
    public VideoDecoderRenderer videoRenderer;
    public boolean connectionStopping;
    public boolean streamActive;
    public boolean autoEnterPip;
    public boolean ready;
    public ControllerHandler controllerHandler;
    public TouchInputHandler touchInputHandler;
    public boolean focusFollow;
    public SensorInputHandler sensorInputHandler;
    public ZoomController zoomController;
    public String lastMessage;
    public boolean crashReported;
    public DisplayRegion displayRegion;
    public AnalyticsManager analyticsManager;
    public boolean isPowerSaving;
    public long lastEventTime;
    public long connectAttemptTime;
    public boolean autoReconnect;
    public boolean pendingFinish;
    public long accumulatedDuration;
    public boolean started;
    public long connectStartTime;
    public boolean durationTimerRunning;
    public String computerName;
    public String appName;
    public boolean dualStreamActive;
    public final CoordinateMapper coordinateMapper;
    public float renderScale;
    public long lastUpdateTime;
    public final Handler handler;
    public final DelayedTask hideCursorTask;
    public final ImeCoordinator imeCoordinator;
    public final AtomicInteger pendingCount;
    public final ControllerRef controllerRef;
    public final OverlayPlacement overlayPlacement;
    public final IdMapping idMapping;

    @Override
    public final void onStop() {
        super.onStop();
        this.started = false;
        handler.removeCallbacks(hideCursorTask);
        isSecondaryStream();
        // The gamepad mapper is released before the secondary-stream check, so secondary streams
        // release it too.
        if (controller != null) {
            getKeyboardGamepadMapper().release();
        }
        // A secondary stream only drops its foreground flag. Notification, microphone, connection
        // and analytics teardown are left to the primary.
        if (isSecondaryStream()) {
            activeInForeground = false;
            return;
        }
        resetPauseState(true);
        stopStreamNotificationService();
        MicrophoneStream microphone = microphoneStream;
        // Capture is stopped and the running flag cleared before shutdown.
        if (microphone != null) {
            MicrophoneCapture capture = microphone.capture;
            if (capture != null) {
                capture.stop();
            }
            microphone.running = false;
            microphone.shutdown();
        }
        // The && binds first. Full teardown runs when neither auto-reconnect nor a pending finish
        // is set, or whenever the activity is finishing. Otherwise only the background hand-off in
        // the else branch can run.
        if (!autoReconnect && !pendingFinish || isFinishing()) {
            // Close the running duration interval before reporting
            if (durationTimerRunning && this.connectStartTime > 0L) {
                long accumulated = this.accumulatedDuration;
                this.accumulatedDuration = System.currentTimeMillis() - this.connectStartTime + accumulated;
                durationTimerRunning = false;
            }
            // Setting power saving here makes the final step keep the stream in the background
            // rather than call finish.
            if (!isPowerSaving && !isFinishing() && shouldResumeStream()) {
                isPowerSaving = true;
            }
            ConnectionWaiter waiter = connectionUi;
            if (waiter != null) {
                waiter.cancel();
                connectionUi = null;
            }
            ArrayList entries = ConnectionRegistry.entries;
            UiUtils.dismissAll();
            SensorInputHandler sensors = this.sensorInputHandler;
            if (sensors != null) {
                sensors.disable();
                SensorInputHandler registeredSensors = this.sensorInputHandler;
                if (registeredSensors != null && registeredSensors.listening) {
                    registeredSensors.sensorManager.unregisterListener(registeredSensors);
                    registeredSensors.listening = false;
                }
            }
            // Codec name used in the stats toast and in analytics
            VideoDecoderRenderer renderer = videoRenderer;
            String decoder = "UNKNOWN";
            if (renderer != null) {
                int format = renderer.videoFormat;
                // The checks run in order, so if several codec bit groups are set, H.264 wins over
                // HEVC and HEVC wins over AV1. Any bit in 0x2200 adds " HDR" to whichever name was
                // chosen, including "UNKNOWN".
                if ((format & 0xf) != 0) {
                    decoder = "H.264";
                } else if ((format & 0xf00) != 0) {
                    decoder = "HEVC";
                } else if ((0xf000 & format) != 0) {
                    decoder = "AV1";
                }
                if ((format & 0x2200) != 0) {
                    decoder = decoder.concat(" HDR");
                }
            }
            StreamConnection activeConnection = connection;
            String computer = "";
            if (activeConnection != null) {
                // The stopping flag is raised between prepareDisconnect and the disconnect call.
                // The decoder stats below are still read from videoRenderer after the disconnect.
                prepareDisconnect();
                connectionStopping = true;
                getSessionCloser().disconnectCurrent();
                if (getPrefConfig().latencyToastEnabled) {
                    VideoDecoderRenderer statsRenderer = videoRenderer;
                    int clientLatency;
                    if (statsRenderer != null) {
                        DecoderStats stats = statsRenderer.stats;
                        int frames = stats.framesReceived;
                        // The average is the total divided by frames received, e.g. 1,500 over 100
                        // frames gives 15. Zero frames yields 0 instead of dividing by zero.
                        if (frames != 0) {
                            clientLatency = (int) (stats.totalEndToEndLatency / frames);
                        } else {
                            clientLatency = 0;
                        }
                    } else {
                        clientLatency = 0;
                    }
                    int hardwareLatency;
                    if (statsRenderer != null) {
                        DecoderStats stats = statsRenderer.stats;
                        int frames = stats.framesReceived;
                        if (frames != 0) {
                            hardwareLatency = (int) (stats.totalDecoderLatency / frames);
                        } else {
                            hardwareLatency = 0;
                        }
                    } else {
                        hardwareLatency = 0;
                    }
                    String message;
                    // Client latency leads and the hardware figure goes in parentheses. Hardware
                    // latency alone gets its own string. With neither, there is no latency line
                    // and no decoder tag.
                    if (clientLatency > 0) {
                        message = getResources().getString(R.string.conn_client_latency) + " " + clientLatency + " ms";
                        if (hardwareLatency > 0) {
                            message = message + " (" + getResources().getString(R.string.conn_client_latency_hw) + " "
                                    + hardwareLatency + " ms)";
                        }
                    } else if (hardwareLatency > 0) {
                        message = getResources().getString(R.string.conn_hardware_latency) + " " + hardwareLatency + " ms";
                    } else {
                        message = null;
                    }
                    if (message != null) {
                        message = message + " [" + decoder + "]";
                    }
                    if (getPrefConfig().microphoneEnabled && microphoneStream != null) {
                        AtomicLong gapCount = MicStats.gapCount;
                        AtomicLong continuousFrames = MicStats.continuousFrames;
                        AtomicLong droppedFrames = MicStats.droppedFrames;
                        long total = MicStats.totalFrames.get();
                        long dropped = droppedFrames.get();
                        long continuous = continuousFrames.get();
                        long gaps = gapCount.get();
                        double continuity;
                        // Continuity is the share of continuous frames, e.g. 950 of 1,000 gives
                        // 0.95, passed on as 95.0. No frames gives 0 rather than dividing by zero.
                        if (total > 0L) {
                            continuity = (double) continuous / total;
                        } else {
                            continuity = 0.0;
                        }
                        String micStats = getString(R.string.mic_stats_continuity, Double.valueOf(continuity * 100.0),
                                Long.valueOf(total), Long.valueOf(dropped), Long.valueOf(continuous), Long.valueOf(gaps));
                        message = message != null ? MessageFormatter.concatAll(message, " [mic]", micStats) : micStats;
                    }
                    VideoDecoderRenderer pacedRenderer = videoRenderer;
                    String syncStats;
                    if (pacedRenderer != null) {
                        DecoderStats stats = pacedRenderer.stats;
                        // Sync stats appear only in frame sync mode 5 and only after at least one
                        // frame has been received.
                        if (pacedRenderer.config.frameSyncMode != 5 || stats.framesReceived == 0) {
                            syncStats = null;
                        } else {
                            FramePacer pacer = pacedRenderer.framePacer;
                            int presented = pacer.presentedFrames;
                            int skipped = pacer.skippedFrames;
                            int paced = presented + skipped;
                            // The skip rate is skipped over all paced frames, e.g. 3 skipped with
                            // 60 presented gives 3 / 63, about 4.8 percent. Zero paced frames
                            // gives 0.
                            float skipRate = paced > 0 ? (float) skipped / paced * 100.0F : 0.0F;
                            syncStats = String.format("[\u7cbe\u786e\u540c\u6b65: %d\u6e32\u67d3/%d\u63a5\u6536, \u8df3\u5e27\u7387: %.1f%%]",
                                    Arrays.copyOf(new Object[]{Integer.valueOf(stats.framesRendered),
                                    Integer.valueOf(stats.framesReceived), Float.valueOf(skipRate)}, 3));
                        }
                        if (syncStats == null) {
                            syncStats = "";
                        }
                    } else {
                        syncStats = "";
                    }
                    if (syncStats.length() > 0) {
                        message = message != null ? MessageFormatter.concatAll(message, "\n", syncStats) : syncStats;
                    }
                    if (message != null) {
                        // The toast is shown only when at least one of the latency, mic or sync
                        // parts produced text.
                        Toast.makeText(this, message, 1).show();
                    }
                }
                // A normal exit clears the decoder crash counters
                if (!crashReported) {
                    SharedPreferences preferences = tombstonePrefs;
                    if (preferences == null) {
                        Checks.throwUninitialized("tombstonePrefs");
                        throw null;
                    }
                    if (preferences.getInt("CrashCount", 0) != 0) {
                        SharedPreferences crashPreferences = tombstonePrefs;
                        if (crashPreferences == null) {
                            Checks.throwUninitialized("tombstonePrefs");
                            throw null;
                        }
                        SharedPreferences.Editor editor = crashPreferences.edit();
                        editor.putInt("CrashCount", 0).putInt("LastNotifiedCrashCount", 0);
                        editor.apply();
                    }
                }
            }
            // Analytics are reported at most once per connect attempt, because connectAttemptTime
            // is zeroed at the end of this block.
            if (this.analyticsManager != null && this.computerName != null && connectAttemptTime > 0L) {
                long duration = this.accumulatedDuration;
                if (durationTimerRunning && this.connectStartTime > 0L) {
                    duration += System.currentTimeMillis() - this.connectStartTime;
                }
                System.currentTimeMillis();
                int width;
                int height;
                int endToEndLatency;
                int decoderLatency;
                // Without a renderer the resolution is reported as "0x0" and both latencies as 0.
                if (videoRenderer != null) {
                    width = getPrefConfig().width;
                    height = getPrefConfig().height;
                    VideoDecoderRenderer statsRenderer = videoRenderer;
                    if (statsRenderer != null) {
                        DecoderStats stats = statsRenderer.stats;
                        int frames = stats.framesReceived;
                        if (frames != 0) {
                            endToEndLatency = (int) (stats.totalEndToEndLatency / frames);
                        } else {
                            endToEndLatency = 0;
                        }
                    } else {
                        endToEndLatency = 0;
                    }
                    if (statsRenderer != null) {
                        DecoderStats stats = statsRenderer.stats;
                        int frames = stats.framesReceived;
                        if (frames != 0) {
                            decoderLatency = (int) (stats.totalDecoderLatency / frames);
                        } else {
                            decoderLatency = 0;
                        }
                    } else {
                        decoderLatency = 0;
                    }
                } else {
                    width = 0;
                    height = 0;
                    decoderLatency = 0;
                    endToEndLatency = 0;
                }
                AnalyticsManager analytics = this.analyticsManager;
                if (analytics != null) {
                    String name = this.computerName;
                    if (name != null) {
                        computer = name;
                    }
                    String app = this.appName;
                    if (analytics.isEnabled()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("computer_name", computer);
                        bundle.putString("app_name", app == null ? "unknown" : app);
                        bundle.putString("stream_type", "game");
                        bundle.putLong("effective_stream_duration_ms", duration);
                        // The seconds and minutes are truncated, e.g. 125,000 ms gives 125 seconds
                        // and 2 minutes.
                        bundle.putLong("effective_stream_duration_seconds", duration / 1000L);
                        long minutes = duration / 60000L;
                        bundle.putLong("effective_stream_duration_minutes", minutes);
                        bundle.putLong("stream_duration_ms", duration);
                        bundle.putLong("stream_duration_minutes", minutes);
                        bundle.putString("decoder", decoder);
                        bundle.putString("resolution", width + "x" + height);
                        bundle.putInt("average_end_to_end_latency_ms", endToEndLatency);
                        bundle.putInt("average_decoder_latency_ms", decoderLatency);
                        FirebaseAnalytics firebaseAnalytics = analytics.firebaseAnalytics;
                        if (firebaseAnalytics != null) {
                            MeasurementClient client = firebaseAnalytics.a;
                            client.execute(new LogEventTask(client, null, "game_stream_end", bundle, false));
                        }
                        if (analytics.isEnabled()) {
                            Context context = analytics.context;
                            if (context != null) {
                                try {
                                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                    // The first-stream user property is set only once, guarded by
                                    // a stored flag. Failures are logged and never abort onStop.
                                    if (!defaultSharedPreferences.getBoolean("analytics_first_stream_done", false)) {
                                        defaultSharedPreferences.edit().putBoolean("analytics_first_stream_done", true)
                                                .apply();
                                        analytics.setUserProperty("has_completed_first_stream", "true");
                                    }
                                } catch (Exception e) {
                                    Log.w("AnalyticsManager",
                                            "Failed to mark first stream completed: " + e.getMessage());
                                }
                            }
                        }
                    }
                }
                // Clearing these keeps a later onStop from reporting or counting the same session
                // again.
                connectAttemptTime = 0L;
                this.accumulatedDuration = 0L;
                durationTimerRunning = false;
            }
            // Power-saving mode with a resumable stream keeps it running in the background instead
            // of finishing the activity.
            if (isPowerSaving && shouldResumeStream()) {
                keepStreamInBackground();
            } else {
                finish();
            }
        } else if (!pendingFinish && shouldResumeStream()) {
            keepStreamInBackground();
            return;
        }
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Nothing is done when both the fullscreen (4) and hide-navigation (2) flags are still
        // set. If either was cleared during an active stream, hiding is scheduled again.
        if (!streamActive || (visibility & 4) != 0 && (visibility & 2) != 0) {
            return;
        }
        hideSystemUi(2000);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A secondary stream consumes every touch without forwarding it.
        if (isSecondaryStream()) {
            return true;
        }
        // Only ACTION_DOWN resets the idle timer. requestUnbufferedDispatch exists only from API
        // 30, hence the version check.
        if (event.getAction() == 0) {
            imeCoordinator.idleTimer.reset();
            if (!getPrefConfig().touchBuffered && Build.VERSION.SDK_INT >= 30) {
                view.requestUnbufferedDispatch(event);
            }
        }
        return getTouchInputHandler().handleTouch(view, event);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (shouldResumeStream()) {
            // Below API 31, leaving marks power saving only when auto PiP is off. From API 31 it
            // always does when the stream should resume.
            if (!autoEnterPip && Build.VERSION.SDK_INT < 31) {
                isPowerSaving = true;
            } else if (Build.VERSION.SDK_INT >= 31) {
                isPowerSaving = true;
            }
        }
        int sdk = Build.VERSION.SDK_INT;
        // PiP is entered by hand only on API 26 to 29 with auto PiP on. Errors are printed and
        // swallowed.
        if (sdk >= 26 && sdk < 30 && autoEnterPip) {
            try {
                enterPictureInPictureMode(buildPictureInPictureParams(false));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            stopStreamNotificationService();
        }
        // Modifier state is cleared on every focus change, so modifiers recorded before the change
        // do not carry over.
        getModifierTracker().modifiers = 0;
        getInputCaptureProvider().onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ClipboardMonitor monitor = clipboardMonitor;
            // The clipboard is polled on focus gain only when sync or poll-on-focus is enabled. A
            // failed poll is logged and does not propagate.
            if (monitor != null && (monitor.syncEnabled || monitor.pollOnFocus)) {
                try {
                    monitor.poll();
                    return;
                } catch (Throwable e) {
                    String message = MessageFormatter.concat("Clipboard focus poll failed: ", e.getMessage());
                    Logger logger = LogHolder.LOGGER;
                    LogHolder.LOGGER.warning(message);
                    return;
                }
            }
        }
    }

    @Override
    public final void onHostEvent(int event) {
        StreamConnection activeConnection = connection;
        // Events are forwarded only for the connection that is still the active input, and they
        // run on the UI thread.
        if (activeConnection != null && isActiveInput(activeConnection)) {
            SessionCloser closer = getSessionCloser();
            closer.game.runOnUiThread(new SessionTask(closer, activeConnection, event, 1));
        }
    }

    public final StreamView getStreamView() {
        StreamView view = streamView;
        if (view == null) {
            Checks.throwUninitialized("streamView");
            throw null;
        }
        return view;
    }

    public final void resetInputState() {
        IdMapping mapping = idMapping;
        LinkedHashMap forward = mapping.forwardMap;
        // Entries are released before each map is cleared. The overlay then returns to the centre
        // of the upper half.
        CollectionUtil.releaseAll(forward);
        forward.clear();
        LinkedHashMap reverse = mapping.reverseMap;
        CollectionUtil.releaseAll(reverse);
        reverse.clear();
        ScreenHalf half = ScreenHalf.UPPER;
        OverlayPlacement placement = overlayPlacement;
        placement.half = half;
        placement.x = 0.5F;
        placement.y = 0.5F;
    }

    public final void onStreamPrepared() {}

    public final TouchInputHandler getTouchInputHandler() {
        TouchInputHandler handler = this.touchInputHandler;
        if (handler == null) {
            Checks.throwUninitialized("touchInputHandler");
            throw null;
        }
        return handler;
    }

    public final void setStreamViewForHandlers(StreamView view) {
        // This assumes both context arrays hold at least two entries. Only the concrete touch
        // context types receive the view.
        for (int i = 0; i < 2; i++) {
            TouchContext primary = getTouchInputHandler().primaryContexts[i];
            if (primary instanceof PrimaryTouchContext) {
                ((PrimaryTouchContext) primary).streamView = view;
            }
            TouchContext secondary = getTouchInputHandler().secondaryContexts[i];
            if (secondary instanceof SecondaryTouchContext) {
                ((SecondaryTouchContext) secondary).streamView = view;
            }
        }
    }

    @Override
    public final void setMotionEventState(short controllerNumber, byte motionType, short reportRate) {
        getControllerHandler().setMotionEventState(controllerNumber, motionType, reportRate);
    }

    public final float getRenderScale() {
        // With a display region the stored renderScale applies. Otherwise the zoom scale applies,
        // or 1 when there is no zoom controller.
        if (displayRegion == null) {
            if (zoomController != null) {
                return getZoomController().scale;
            }
            return 1.0F;
        }
        return renderScale;
    }

    public final void resetSession() {
        dualStreamActive = false;
        controllerRef.target = null;
        resetPauseState(false);
        // A secondary stream only clears its dual-stream state. The primary strips the dual-stream
        // extras from the intent before restarting, so startStreamSession does not see them.
        if (!isSecondaryStream()) {
            onStreamPrepared();
            resetPauseState(true);
            dualStreamActive = false;
            getIntent().removeExtra("ThorDualStreamEnabled");
            getIntent().removeExtra("ThorDualSecondaryDisplayIndex");
            getIntent().removeExtra("ThorDualSecondaryDisplayId");
            getIntent().removeExtra("ThorDualSessionId");
            resetStreamSession();
            startStreamSession();
        }
    }

    @Override
    public final void rumbleTriggers(short controllerNumber, short leftTrigger, short rightTrigger) {
        Object[] args = new Object[3];
        int index = 0;
        args[0] = Short.valueOf(controllerNumber);
        args[1] = Short.valueOf(leftTrigger);
        args[2] = Short.valueOf(rightTrigger);
        String.format(null, "Rumble on gamepad triggers %d: %04x %04x", Arrays.copyOf(args, 3));
        ControllerHandler activeHandler = getControllerHandler().controllerRef.target;
        boolean suppressed = activeHandler.rumbleSuppressed;
        SparseArray usbContexts = activeHandler.usbDeviceContexts;
        SparseArray inputContexts = activeHandler.inputDeviceContexts;
        // When rumble is suppressed, no motor is touched.
        if (!suppressed) {
            // The VibratorManager path needs API 31. Trigger values are stored on every matching
            // device, but only quad-vibrator devices are driven.
            if (Build.VERSION.SDK_INT >= 31) {
                int size = inputContexts.size();
                for (int i = 0; i < size; i++) {
                    InputDeviceContext context = (InputDeviceContext) inputContexts.valueAt(i);
                    if (context.controllerNumber == controllerNumber) {
                        context.leftTriggerMotor = leftTrigger;
                        context.rightTriggerMotor = rightTrigger;
                        if (context.quadVibrators) {
                            VibratorManager manager = context.vibratorManager;
                            VibratorUtil.rumbleQuad(manager, context.lowFreqMotor, context.highFreqMotor,
                                    context.leftTriggerMotor, context.rightTriggerMotor);
                        }
                    }
                }
            }
            // Every USB context with this controller number is sent the trigger rumble, regardless
            // of API level.
            int size = usbContexts.size();
            for (; index < size; index++) {
                UsbDeviceContext context = (UsbDeviceContext) usbContexts.valueAt(index);
                if (context.controllerNumber == controllerNumber) {
                    UsbController device = context.device;
                    device.rumbleTriggers(leftTrigger, rightTrigger);
                }
            }
        }
    }

    public final boolean sendMousePosition(int x, int y, int referenceWidth, int referenceHeight) {
        // Reference sizes are kept within 1 to 32767 so they fit the short fields sent below and
        // are never zero.
        int width = ClampKt.clampInt(referenceWidth, 1, 32767);
        int height = ClampKt.clampInt(referenceHeight, 1, 32767);
        DisplayRegion region = this.displayRegion;
        CoordinateMapper mapper = this.coordinateMapper;
        MappedPoint point;
        // With a display region, x and y are scaled by its size before mapping.
        if (region != null) {
            point = mapper.map(UiUtils.roundToInt(x * region.width), UiUtils.roundToInt(y * region.height), width, height);
        } else {
            point = mapper.map(x, y, width, height);
        }
        float pointX = point.x;
        float pointY = point.y;
        // The point is mapped even when focus-follow is off, but then nothing is sent and false is
        // returned.
        if (!focusFollow) {
            return false;
        }
        // Position relative to the display region, clamped to [0, 1]
        FloatPair normalized;
        if (region != null) {
            MainContext main = CoroutineContexts.main;
            // For example, pointX 300 with left 100 and width 800 gives 0.25. Times a reference
            // width of 1920 that sends 480, clamped to 0 to width.
            Float normalizedX = ClampKt.clampFloat((pointX - region.left) / region.width, 0.0F, 1.0F);
            Float normalizedY = ClampKt.clampFloat((pointY - region.top) / region.height, 0.0F, 1.0F);
            normalized = new FloatPair(normalizedX, normalizedY);
        } else {
            normalized = null;
        }
        StreamConnection activeConnection = connection;
        if (activeConnection != null) {
            activeConnection.sendMousePosition(
                    (short) ClampKt.clampInt(UiUtils.roundToInt((normalized != null ? ((Number) normalized.first).floatValue() : pointX) * width), 0, width),
                    (short) ClampKt.clampInt(UiUtils.roundToInt((normalized != null ? ((Number) normalized.second).floatValue() : pointY) * height), 0, height),
                    (short) width,
                    (short) height);
        }
        // Scales up to 1.01 count as unzoomed, and only real zoom pans to follow the pointer.
        if (zoomController != null && getZoomController().scale > 1.01F) {
            ZoomController.panTo(getZoomController(), pointX, pointY);
        }
        return true;
    }
}
