package com.limelight;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;
import com.limelight.services.KeyboardAccessibilityService;
import com.limelight.ui.CursorView;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import unnamed.AnalyticsManager;
import unnamed.AppInfo;
import unnamed.AppUsageStore;
import unnamed.AudioMode;
import unnamed.AudioSupport;
import unnamed.ClipboardSync;
import unnamed.CloseFlag;
import unnamed.CollectionUtil;
import unnamed.CommandFallback;
import unnamed.CommandSender;
import unnamed.CommandTask;
import unnamed.ComputerEntry;
import unnamed.ComputerHistory;
import unnamed.ConnectionConfig;
import unnamed.ConnectionMonitor;
import unnamed.ControlCommand;
import unnamed.ControlRequest;
import unnamed.ControllerHandler;
import unnamed.DualProxyCommand;
import unnamed.DualSessionTicket;
import unnamed.DualSessionTracker;
import unnamed.FramegenSurfaceRequest;
import unnamed.FramegenTask;
import unnamed.GameCallback;
import unnamed.HostIdentity;
import unnamed.HostType;
import unnamed.InputEpoch;
import unnamed.InputEventSink;
import unnamed.InputModeManager;
import unnamed.KeyboardGamepadMapper;
import unnamed.LogEventTask;
import unnamed.LogHolder;
import unnamed.MeasurementClient;
import unnamed.MicSessionSource;
import unnamed.MicStreamer;
import unnamed.NamedThreadFactory;
import unnamed.NormalizedRect;
import unnamed.OverlayManager;
import unnamed.PointerCaptureController;
import unnamed.PrefsNames;
import unnamed.RegionRecoveryRequest;
import unnamed.RegionRecoveryTask;
import unnamed.RepeatingTask;
import unnamed.ErrorResult;
import unnamed.Result;
import unnamed.SessionAction;
import unnamed.SessionUiTask;
import unnamed.StreamInputRelay;
import unnamed.StreamListener;
import unnamed.StreamSession;
import unnamed.StreamStartHandler;
import unnamed.StreamStartUiTask;
import unnamed.MessageFormatter;
import unnamed.StringUtil2;
import unnamed.TouchOverlayController;
import unnamed.TransportPhase;
import unnamed.TransportStatus;
import unnamed.ViewportController;
import unnamed.ZoomController;
import unnamed.ZoomIndicator;
import unnamed.ZoomSurface;
import unnamed.ClampKt;
import unnamed.Success;

/**
 * This activity hosts one stream and is its own surface, touch, motion, key and stream listener. A
 * dual stream skips local zoom, pointer capture and computer history, and reports its state
 * through broadcasts limited to this package. Work that can outlive a session checks the session
 * object and sessionGeneration before it touches fields.
 */
public class Game extends Activity implements SurfaceHolder.Callback, View.OnGenericMotionListener,
        View.OnTouchListener, StreamListener, EvdevListener, View.OnSystemUiVisibilityChangeListener, InputEventSink,
        View.OnKeyListener {
    public boolean streamActive;
    public long terminatedGeneration;
    public boolean nativePointerActive;
    public Runnable pendingDecorRunnable;
    public int recoveryRequestCount;
    public DualSessionTicket dualSessionTicket;
    public StreamSession terminatedSession;
    public boolean uiReady;
    public Surface terminatedSurface;
    public StreamInputRelay inputRelay;
    public boolean terminatedSurfaceReleased;
    public boolean zoomLocked;
    public boolean overlayVisible;
    public StreamSession session;
    public volatile MicStreamer micStreamer;
    public StreamSession micSession;
    public KeyboardGamepadMapper gamepadMapper;
    public ClipboardSync clipboardSync;
    public boolean inputModeReady;
    public Surface currentSurface;
    public boolean externalZoomControl;
    public CommandSender commandSender;
    public boolean activityStarted;
    public boolean windowFocused;
    public int displayRotation;
    public ZoomIndicator zoomIndicator;
    public ControllerHandler controllerHandler;
    public InputModeManager inputModeManager;
    public boolean cursorFollow;
    public ConnectionConfig connectionConfig;
    public ZoomSurface zoomSurface;
    public NormalizedRect visibleRegion;
    public String hostAddress;
    public AnalyticsManager analytics;
    public long streamStartTimeMs;
    public boolean inputActive;
    public long pausedDurationMs;
    public long lastResumeTimeMs;
    public long sessionGeneration;
    public boolean streamTiming;
    public String computerName;
    public boolean connectionEstablished;
    public boolean resettingZoom;
    public String appName;
    public boolean dualFailureReported;
    public boolean hostMatchEnabled;
    public boolean recoveryPending;
    public final ConnectionMonitor connectionMonitor;
    public final ViewportController viewport;
    public float zoomScale;
    public long lastFrameTimeMs;
    public long lastRecoveryTimestamp;
    public final Handler mainHandler;
    public final Handler uiHandler;
    public final RepeatingTask inactivityCheckTask;
    public final Object micLock;
    public boolean pointerCaptured;
    public CloseFlag sessionFlags;
    public final ExecutorService framegenExecutor;
    public final HostIdentity hostIdentity;
    public final TransportStatus transportStatus;
    public final DualSessionTracker dualSessionTracker;
    public final RepeatingTask hideControlsTask;

    // Forwards a command to the primary stream of a dual session.
    public final void sendDualProxyCommand(DualProxyCommand command) {
        // Only a dual stream with a session id sends this. The broadcast is limited to this
        // package and carries the command by its enum name.
        if (isDualStream()) {
            String sessionId = getIntent().getStringExtra("ThorDualSessionId");
            if (sessionId != null) {
                Intent intent = new Intent("com.limelight.action.THOR_DUAL_PROXY_COMMAND");
                intent.setPackage(getPackageName());
                intent.putExtra("ThorDualSessionId", sessionId);
                intent.putExtra("ThorDualProxyCommand", command.name());
                sendBroadcast(intent);
                return;
            }
        }
    }

    public final void exitStream() {
        // The mapper is stopped before session state is saved and the activity finishes.
        if (gamepadMapper != null) {
            getGamepadMapper().stop();
        }
        saveSessionState();
        finish();
    }

    public final boolean isPairedHostSession() {
        if (hostMatchEnabled) {
            String hostId = hostIdentity.id;
            if (hostId != null) {
                hostId.equals(null);
            }
        }
        return false;
    }

    public final void switchToTouchMode(boolean directTouch) {
        // This needs a ready input mode, a session and an input manager; otherwise nothing
        // changes, stored preferences included.
        if (inputModeReady && session != null && inputModeManager != null) {
            getInputModeManager().resetInput(true);
            // Native pointer and trackpad are turned off before enhanced touch is set. Turning off
            // the native pointer captures the pointer again.
            setNativeMousePointer(false);
            setTrackpadMode(false);
            Game owner = getInputModeManager().game;
            owner.getPrefs().enhancedTouch = directTouch;
            if (owner.getPrefs().enhancedTouch) {
                owner.getPrefs().nativeMousePointer = false;
            }
            getPrefs().nativeMousePointer = false;
            getPrefs().touchscreenTrackpad = false;
            getPrefs().enhancedTouch = directTouch;
            // The three checkbox keys are written so the choice persists; apply() writes them
            // asynchronously. A toast length of 0 is Toast.LENGTH_SHORT.
            SharedPreferences sharedPreferences = getSharedPreferences(PrefsNames.getName(this), 0);
            sharedPreferences.edit().putBoolean("checkbox_enable_native_mouse_pointer", false)
                    .putBoolean("checkbox_touchscreen_trackpad", false).putBoolean("checkbox_enable_enhanced_touch", directTouch)
                    .apply();
            Toast.makeText(this,
                    getString(directTouch ? R.string.float_ball_direct_touch_enabled : R.string.float_ball_mouse_enabled), 0)
                    .show();
        }
    }

    public final boolean sendControlCommand(ControlRequest request) {
        StreamSession current = session;
        if (current == null) {
            return false;
        }
        ControlCommand command = new ControlCommand(request.code, null, null, 6);
        // If the session refuses the queued task, the request is sent directly. Either way true is
        // returned, so true means a session existed, not that the host received the command.
        if (current.enqueue(new CommandTask(this, current, request, 0), new CommandFallback(command, 4, current))) {
            return true;
        }
        sendControlCommandDirect(current, request);
        return true;
    }

    public final void requestRegionRecovery(StreamSession current, long generation, long timestamp) {
        // Callbacks from an earlier session or generation, or ones arriving after finish or
        // destroy, are dropped without being counted. The counter and timestamp are updated before
        // queuing, so they also count requests that fail below.
        if (generation == sessionGeneration && session == current && !isFinishing() && !isDestroyed() && streamActive) {
            recoveryRequestCount++;
            lastRecoveryTimestamp = timestamp;
            recoveryPending = true;
            RegionRecoveryRequest request = new RegionRecoveryRequest(timestamp, new NormalizedRect(0.0F, 0.0F, 1.0F, 1.0F));
            RegionRecoveryTask task = new RegionRecoveryTask(this, generation, current, timestamp, 1);
            // Only CYBER_BASE hosts that advertise regionRecovery get the request queued. For any
            // other host the condition is true and the failure path runs at once. The rect from
            // 0,0 to 1,1 covers the whole frame in normalized coordinates.
            if (current.config.hostType == HostType.CYBER_BASE && current.config.capabilities.regionRecovery
                    ? !current.enqueue(task, new SessionAction(1, request)) : true) {
                recoveryPending = false;
                onRegionRecoveryFailed(current, generation, "request could not be queued");
            }
        }
    }

    public final void setCursorFollow(boolean follow) {
        // Dual streams always end with follow off and no UI refresh.
        boolean dual = isDualStream();
        int unchanged = 0;
        if (dual) {
            this.cursorFollow = false;
            return;
        }
        // The view is recentered only on an off-to-on change, so a second call with true keeps the
        // current pan.
        int changed = this.cursorFollow != follow ? 1 : unchanged;
        this.cursorFollow = follow;
        if (follow && changed != 0) {
            viewport.centerOn(0.5F, 0.5F);
        }
        // The stored zoom level is applied again, clamped to 1..10 with NaN or infinity giving 1.
        // This is skipped while resettingZoom is set.
        if (follow && !resettingZoom && this.zoomSurface != null) {
            setLocalZoomActive(true);
            ZoomController zoomController = getZoomController();
            float level = zoomController.surface.owner.getZoomSettings().zoomLevel;
            zoomController.setScale(Math.abs(level) <= Float.MAX_VALUE ? ClampKt.clamp(level, 1.0F, 10.0F) : 1.0F);
        }
        updateZoomUi(null);
        ZoomIndicator zoomIndicator = this.zoomIndicator;
        if (zoomIndicator != null) {
            zoomIndicator.refresh();
        }
        getZoomScale();
    }

    public final void setNativeMousePointer(boolean enabled) {
        getPrefs().nativeMousePointer = enabled;
        if (enabled) {
            if (inputModeManager != null) {
                InputModeManager modeManager = getInputModeManager();
                // Held buttons are released before the pointer capture is dropped. Visibility 8 is
                // View.GONE, which hides the cursor overlay while the system pointer is in use.
                modeManager.buttonState.releaseAll(modeManager.game.session);
            }
            getPointerCaptureController().release();
            nativePointerActive = true;
            getPointerCaptureController().hideSystemCursor();
            requestSamsungMetaKeys(true);
            getTouchOverlayController().setVisible(true);
            CursorView view = (CursorView) findViewById(R.id.cursorOverlay);
            if (view != null) {
                view.cursorEnabled = false;
                view.setVisibility(8);
            }
            return;
        }
        // Turning the native pointer off captures the pointer again. setPointerCapture still
        // refuses capture in a dual stream.
        nativePointerActive = false;
        getPointerCaptureController().capture();
        setPointerCapture(true);
    }

    public final String getLocalZoomKey(String name) {
        // For example, name "scale" gives "local_zoom_scale_" followed by the suffix from
        // getZoomKeySuffix.
        return MessageFormatter.concatAll("local_zoom_", name, "_", getZoomKeySuffix());
    }

    public final void setPointerCapture(boolean capture) {
        boolean captured;
        // A dual stream never captures the pointer, whatever is asked.
        if (capture && !isDualStream()) {
            captured = true;
        } else {
            captured = false;
        }
        if (captured) {
            PointerCaptureController controller = getPointerCaptureController();
            controller.enabled = true;
            controller.capture();
            if (nativePointerActive) {
                getPointerCaptureController().hideSystemCursor();
            }
        } else {
            // Releasing capture first releases held buttons through the input mode manager.
            if (inputModeManager != null) {
                InputModeManager modeManager = getInputModeManager();
                modeManager.buttonState.releaseAll(modeManager.game.session);
            }
            getPointerCaptureController().release();
        }
        // The meta key request follows the resulting capture state, not the argument.
        requestSamsungMetaKeys(captured);
        pointerCaptured = captured;
    }

    public final void releaseInput() {
        // The inactivity check and accessibility key capture stop before the controller goes
        // neutral.
        uiHandler.removeCallbacks(inactivityCheckTask);
        KeyboardAccessibilityService.captureKeys = false;
        cancelInputTimers();
        if (gamepadMapper != null && gamepadMapper != null) {
            getGamepadMapper().setEnabled(false);
            getControllerHandler().active = false;
            short stickX = (short) ClampKt.clamp(0, -32768, 32767);
            short stickY = (short) ClampKt.clamp(0, -32768, 32767);
            // A neutral report with zero buttons, sticks and triggers is sent before held inputs
            // are released, so the host does not keep the last state.
            getControllerHandler().sendControllerInput(0, (short) 0, stickX, (short) 0, stickY, (byte) 0, (byte) 0);
            releaseHeldInputs();
        }
        inputActive = false;
        // The epoch is bumped under InputEpoch.LOCK, so each release gives a new value to readers
        // that use the same lock.
        synchronized (InputEpoch.LOCK) {
            InputEpoch.epoch += 1L;
        }
        AudioSupport.instance.reset();
        OverlayManager.instance.dismissAll();
        isDualStream();
    }

    /**
     * The pending decor callback is removed first so it cannot run against the stopped session. A
     * TERMINAL phase is kept as it is; any other phase becomes TRANSPORT_TERMINATED.
     */
    public final void onTransportTerminated(StreamSession current, long generation) {
        Runnable runnable = pendingDecorRunnable;
        if (runnable != null) {
            getWindow().getDecorView().removeCallbacks(runnable);
        }
        DualSessionTicket ticket = null;
        pendingDecorRunnable = null;
        stopSession(current);
        connectionEstablished = false;
        sendDualNotReady();
        sessionFlags.closed = true;
        TransportStatus transportStatus = this.transportStatus;
        if ((TransportPhase) transportStatus.phase != TransportPhase.TERMINAL) {
            transportStatus.changed = true;
            transportStatus.phase = TransportPhase.TRANSPORT_TERMINATED;
        }
        terminatedGeneration = generation;
        // The released flag restarts at false on every termination, together with the recorded
        // surface, session and generation.
        terminatedSurface = currentSurface;
        terminatedSurfaceReleased = false;
        terminatedSession = current;
        String sessionId = getIntent().getStringExtra("ThorDualSessionId");
        if (sessionId != null) {
            DualSessionTracker tracker = dualSessionTracker;
            if (!tracker.closed) {
                ticket = tracker.current;
                // Reuse the ticket only if it belongs to the same session and generation.
                if (ticket == null || ticket.session != current || !ticket.sessionId.equals(sessionId)
                        || ticket.generation != generation) {
                    // Ticket ids grow by one from lastId, so lastId 4 gives ticket 5, and a new
                    // ticket restarts its retry count. With no session id extra, or with a closed
                    // tracker, dualSessionTicket becomes null.
                    tracker.retryCount = 0;
                    tracker.pendingResult = null;
                    ticket = tracker.current = new DualSessionTicket(tracker.lastId = 1L + tracker.lastId, generation,
                            current, sessionId);
                }
            }
        }
        dualSessionTicket = ticket;
    }

    // Asks Samsung's window manager to deliver meta key events to this activity.
    public final void requestSamsungMetaKeys(boolean enable) {
        // Reflection lets one build run on devices without this vendor window manager. There,
        // ClassNotFoundException or NoSuchMethodException is caught and the call has no effect. A
        // null instance is only logged.
        try {
            Class<?> windowManagerClass = Class.forName("com.samsung.android.view.SemWindowManager");
            Object windowManager = windowManagerClass.getMethod("getInstance", null).invoke(null, null);
            if (windowManager != null) {
                Class booleanType = boolean.class;
                windowManagerClass.getDeclaredMethod("requestMetaKeyEvent",
                        Arrays.copyOf(new Class[]{ComponentName.class, booleanType}, 2))
                        .invoke(windowManager, getComponentName(), enable);
                return;
            }
            LogHolder.LOGGER.warning("SemWindowManager.getInstance() returned null");
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {}
    }

    public final void restoreZoom() {
        // In a dual stream, or while zoomLocked is set, the stored zoom is left untouched.
        if (!isDualStream() && !zoomLocked) {
            float zoomScale = this.zoomScale;
            // NaN and infinite scales count as 1 because Math.abs of them fails the
            // Float.MAX_VALUE test; other values are clamped to 1..10. A scale of 1.01 or less
            // counts as unzoomed, so 1.005 recenters the view while 1.5 turns local zoom back on.
            if ((Math.abs(zoomScale) <= Float.MAX_VALUE ? ClampKt.clamp(zoomScale, 1.0F, 10.0F) : 1.0F) > 1.01F) {
                setLocalZoomActive(true);
            } else {
                viewport.centerOn(0.5F, 0.5F);
            }
            updateZoomUi(null);
            ZoomIndicator zoomIndicator = this.zoomIndicator;
            if (zoomIndicator != null) {
                zoomIndicator.refresh();
            }
            applyZoomLayout();
        }
    }

    public final void reportDualStreamFailure(String detail) {
        // Once dualFailureReported is set, this method does nothing. The close flag and the
        // TERMINAL phase are set before the connection and session are stopped, so
        // onTransportTerminated then keeps the phase at TERMINAL. The task is removed only after
        // the broadcast is sent.
        if (isDualStream() && !dualFailureReported) {
            sessionFlags.closed = true;
            TransportStatus transportStatus = this.transportStatus;
            transportStatus.phase = TransportPhase.TERMINAL;
            stopConnection();
            stopSession(session);
            dualFailureReported = true;
            Intent intent = new Intent("com.limelight.action.THOR_DUAL_STREAM_STATUS");
            intent.setPackage(getPackageName());
            intent.putExtra("ThorDualSessionId", getIntent().getStringExtra("ThorDualSessionId"));
            intent.putExtra("ThorDualReadyNonce", getIntent().getStringExtra("ThorDualReadyNonce"));
            intent.putExtra("ThorDualStatus", "failed");
            intent.putExtra("ThorDualStatusDetail", StringUtil2.take(160, detail));
            sendBroadcast(intent);
            finishAndRemoveTask();
        }
    }

    public final void setTrackpadMode(boolean enabled) {
        // Enabling the trackpad also clears the native pointer preference, and it shows the
        // overlay only when onscreen controls are on. Disabling it always hides the overlay.
        InputModeManager modeManager = getInputModeManager();
        Game owner = modeManager.game;
        int length = modeManager.activeHandlers.length;
        for (int i = 0; i < length; i++) {
            if (enabled) {
                owner.getPrefs().touchscreenTrackpad = true;
                owner.getPrefs().nativeMousePointer = false;
                modeManager.activeHandlers = modeManager.trackpadHandlers;
                owner.getTouchOverlayController().setVisible(owner.getPrefs().onscreenControls);
            } else {
                owner.getPrefs().touchscreenTrackpad = false;
                modeManager.activeHandlers = modeManager.defaultHandlers;
                owner.getTouchOverlayController().setVisible(false);
            }
        }
    }

    public final void resetLocalZoom() {
        setLocalZoomActive(false);
        // resettingZoom stays set while cursor follow is turned off and the view is recentered.
        // The finally block clears it even if either call throws.
        resettingZoom = true;
        try {
            setCursorFollow(false);
            viewport.centerOn(0.5F, 0.5F);
        } finally {
            resettingZoom = false;
        }
        if (zoomSurface != null) {
            getZoomController().setEnabled(false);
        }
    }

    // Tells the primary stream this surface is not ready and hands out a fresh nonce for the next ready report.
    public final void sendDualNotReady() {
        // The ready nonce in the intent is rotated. The broadcast names the old nonce and the new
        // one, and later reports carry the new one. Without a session id or a nonce, nothing is
        // sent and the intent is left unchanged.
        if (isDualStream()) {
            String sessionId = getIntent().getStringExtra("ThorDualSessionId");
            if (sessionId != null) {
                String readyNonce = getIntent().getStringExtra("ThorDualReadyNonce");
                if (readyNonce != null) {
                    String nextNonce = UUID.randomUUID().toString();
                    getIntent().putExtra("ThorDualReadyNonce", nextNonce);
                    Intent statusIntent = new Intent("com.limelight.action.THOR_DUAL_STREAM_STATUS");
                    statusIntent.setPackage(getPackageName());
                    statusIntent.putExtra("ThorDualSessionId", sessionId);
                    statusIntent.putExtra("ThorDualReadyNonce", readyNonce);
                    statusIntent.putExtra("ThorDualNextReadyNonce", nextNonce);
                    statusIntent.putExtra("ThorDualStatus", "not_ready");
                    sendBroadcast(statusIntent);
                    return;
                }
            }
        }
    }

    public final void setZoomScale(float requestedScale) {
        // Dual streams never zoom locally; any request resets zoom instead.
        if (isDualStream()) {
            resetLocalZoom();
            return;
        }
        float abs = Math.abs(requestedScale);
        float fallback = 1.0F;
        float scale;
        // The scale is clamped to 1..10, so 12 gives 10 and 0.5 gives 1; NaN and infinities give
        // 1.
        if (abs <= Float.MAX_VALUE) {
            scale = ClampKt.clamp(requestedScale, 1.0F, 10.0F);
        } else {
            scale = 1.0F;
        }
        int zoomed = (Math.abs(scale) <= Float.MAX_VALUE ? ClampKt.clamp(scale, 1.0F, 10.0F) : fallback) > 1.01F ? 1 : 0;
        // With externalZoomControl set, activation and recentering are left to that controller,
        // but the scale still reaches the zoom surface below.
        boolean external = externalZoomControl;
        if (zoomed != 0) {
            if (!external) {
                setLocalZoomActive(true);
            }
        } else if (!external) {
            viewport.centerOn(0.5F, 0.5F);
        }
        if (zoomSurface != null) {
            getZoomController().applyScale(scale);
        }
        updateZoomUi(null);
        ZoomIndicator zoomIndicator = this.zoomIndicator;
        if (zoomIndicator != null) {
            zoomIndicator.refresh();
        }
    }

    public final void runFramegenTask(FramegenSurfaceRequest request) {
        // After the executor shuts down, tasks are dropped with a warning instead of throwing to
        // the caller.
        try {
            framegenExecutor.execute(new FramegenTask(request, 3));
            return;
        } catch (RejectedExecutionException e) {
            LogHolder.LOGGER.warning("Framegen surface task ignored after shutdown");
            return;
        }
    }

    public final void onStreamStarted(StreamSession current) {
        // Start work runs in steps, and the session is checked again before each one because it
        // can end while starting. A break out of startup skips the rest of that block, but the
        // clipboard part below still runs behind its own check.
        if (isActiveSession(current)) {
            StreamStartHandler handler = getStreamStartHandler();
            startup: {
                if (handler.game.isActiveSession(current)) {
                    handler.game.runOnUiThread(new StreamStartUiTask(handler, current, 1));
                    if (handler.game.isActiveSession(current)) {
                        if (!handler.game.isDualStream()) {
                            ComputerEntry entry = new ComputerEntry();
                            Game game = handler.game;
                            entry.name = game.computerName;
                            entry.uuid = game.getIntent().getStringExtra("UUID");
                            ComputerHistory history = new ComputerHistory(handler.game);
                            history.update(entry);
                            Game owner = handler.game;
                            if (owner.appName != null) {
                                AppInfo app = owner.getCurrentApp();
                                AppUsageStore appUsage = history.appUsage;
                                appUsage.addComputer(entry);
                                appUsage.recordApp(entry, app);
                            }
                        }
                        // HDR needs both the HDR extra and the enableHdr preference.
                        if (handler.game.getIntent().getBooleanExtra("HDR", false) && handler.game.getPrefs().enableHdr) {
                            if (!handler.game.isActiveSession(current)) {
                                break startup;
                            }
                            handler.game.setHdrMode(true, null);
                        }
                        if (handler.game.isActiveSession(current)) {
                            if (!handler.game.isDualStream()) {
                                // Any earlier relay is stopped before a new one is bound to this
                                // session.
                                StreamInputRelay relay = handler.game.inputRelay;
                                if (relay != null) {
                                    relay.stop();
                                }
                                Game game = handler.game;
                                game.inputRelay = new StreamInputRelay(game, current,
                                        game.getPrefs().relayInput && !handler.game.getPrefs().relayPaused);
                                handler.game.runOnUiThread(new StreamStartUiTask(handler, current, 2));
                            }
                            if (handler.game.isActiveSession(current)) {
                                // Timing starts now with no paused time, and lastResumeTimeMs
                                // equals the start time.
                                handler.game.streamStartTimeMs = System.currentTimeMillis();
                                Game game = handler.game;
                                game.pausedDurationMs = 0L;
                                game.lastResumeTimeMs = game.streamStartTimeMs;
                                game.streamTiming = true;
                                if (!game.isDualStream()) {
                                    Game owner = handler.game;
                                    AnalyticsManager analytics = owner.analytics;
                                    if (analytics != null) {
                                        String computerName = owner.computerName;
                                        if (computerName != null) {
                                            String appName = owner.appName;
                                            if (analytics.isEnabled()) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("computer_name", computerName);
                                                // A missing app name is logged as "unknown". Nothing
                                                // is logged when there is no computer name.
                                                bundle.putString("app_name", appName == null ? "unknown" : appName);
                                                bundle.putString("stream_type", "game");
                                                FirebaseAnalytics firebaseAnalytics = analytics.firebaseAnalytics;
                                                if (firebaseAnalytics != null) {
                                                    MeasurementClient client = firebaseAnalytics.a;
                                                    client.execute(new LogEventTask(client, null, "game_stream_start", bundle, false));
                                                }
                                            }
                                        }
                                    }
                                }
                                Game owner = handler.game;
                                owner.hostAddress = owner.getIntent().getStringExtra("Host");
                                if (!handler.game.isDualStream()) {
                                    TouchOverlayController overlay = handler.game.getTouchOverlayController();
                                    boolean showControls = handler.game.getPrefs().onscreenControls
                                            && handler.game.getPrefs().touchscreenTrackpad;
                                    overlay.show(handler.game.hostAddress, showControls);
                                }
                                Game micGame = handler.game;
                                if (micGame.getPrefs().enableMic) {
                                    // micLock keeps micStreamer and micSession changing as a pair.
                                    // A streamer already bound to this session is kept; one bound
                                    // to another session is stopped first.
                                    synchronized (micGame.micLock) {
                                        if (micGame.isActiveSession(current)) {
                                            if (micGame.micStreamer != null) {
                                                if (micGame.micSession == current) {
                                                    break startup;
                                                }
                                                MicStreamer previous = micGame.micStreamer;
                                                if (previous != null) {
                                                    previous.stop();
                                                }
                                                micGame.micStreamer = null;
                                                micGame.micSession = null;
                                            }
                                            MicStreamer streamer = new MicStreamer(new MicSessionSource(6, current),
                                                    new GameCallback(4, micGame), new SessionAction(0, current));
                                            // The sample rate comes from the first supported audio
                                            // mode for the current audio preferences. The channel
                                            // count comes from the session's audio settings.
                                            int sampleRate = ((AudioMode) CollectionUtil.first(AudioSupport.supportedModes(
                                                    micGame.getPrefs().audioConfig, micGame.getPrefs().audioSurround,
                                                    micGame.getPrefs().audioHighQuality))).sampleRate;
                                            int channelCount = current.config.getAudioSettings().channelCount;
                                            streamer.start(micGame.getPrefs().micBitrate, channelCount, sampleRate);
                                            // The session may have ended while the microphone was starting.
                                            if (!micGame.isActiveSession(current)) {
                                                streamer.stop();
                                            } else {
                                                micGame.micStreamer = streamer;
                                                micGame.micSession = current;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!isDualStream()) {
                runOnUiThread(new SessionUiTask(1, current, this));
                // Clipboard sync is created at most once per activity, and only when text or file
                // sync is enabled.
                if (isActiveSession(current) && clipboardSync == null) {
                    boolean textSync = getPrefs().clipboardTextSync;
                    boolean fileSync = getPrefs().clipboardFileSync;
                    if (textSync || fileSync) {
                        ClipboardSync sync = new ClipboardSync(Objects.requireNonNull(getApplicationContext()), textSync,
                                fileSync, MessageFormatter.concat(getPackageName(), ".clipboard_fileprovider"),
                                new GameCallback(3, this));
                        Object result;
                        try {
                            if (textSync || fileSync) {
                                if (sync.executor == null) {
                                    sync.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
                                }
                                MoonBridge.setClipboardListener(sync);
                                sync.clipboardManager.addPrimaryClipChangedListener(sync.clipChangedListener);
                            }
                            result = Success.INSTANCE;
                        } catch (Throwable e) {
                            result = new ErrorResult(e);
                        }
                        // A start failure is logged and the sync is not stored, so a later stream
                        // start can try again.
                        Throwable failure = Result.exceptionOf(result);
                        if (failure != null) {
                            String message = MessageFormatter.concat("Clipboard sync start failed: ", failure.getMessage());
                            LogHolder.LOGGER.warning(message);
                        }
                        if (!(result instanceof ErrorResult)) {
                            clipboardSync = sync;
                        }
                    }
                }
            }
        }
    }

    public final void setLocalZoomEnabled(boolean enabled) {
        // Dual streams reset local zoom instead. Disabling mirrors resetLocalZoom and keeps
        // resettingZoom set while follow is turned off; both paths refresh the zoom UI.
        if (isDualStream()) {
            resetLocalZoom();
            return;
        }
        setLocalZoomActive(enabled);
        if (!enabled) {
            resettingZoom = true;
            try {
                setCursorFollow(false);
                viewport.centerOn(0.5F, 0.5F);
            } finally {
                resettingZoom = false;
            }
        }
        if (zoomSurface != null) {
            getZoomController().setEnabled(enabled);
        }
        updateZoomUi(null);
        ZoomIndicator zoomIndicator = this.zoomIndicator;
        if (zoomIndicator != null) {
            zoomIndicator.refresh();
        }
        getZoomScale();
    }
}
