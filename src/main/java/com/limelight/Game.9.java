package com.limelight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.display.DisplayManager;
import android.hardware.input.InputManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;
import com.limelight.services.KeyboardAccessibilityService;
import com.limelight.services.StreamNotificationService;
import com.limelight.ui.StreamView;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;
import unnamed.DisplayHelper;
import unnamed.DialogHolder;
import unnamed.SessionCloser;
import unnamed.KeyboardGamepadMapper;
import unnamed.ConnectionMonitor;
import unnamed.ErrorDialog;
import unnamed.ConnectionConfig;
import unnamed.BuildInfo;
import unnamed.EventBus;
import unnamed.SessionInfo;
import unnamed.ConnectionSink;
import unnamed.ExternalDisplayState;
import unnamed.TransportState;
import unnamed.EventRouter;
import unnamed.StringUtil2;
import unnamed.InputDeviceHelper;
import unnamed.ServiceConnectionListener;
import unnamed.StreamState;
import unnamed.NotificationHelper;
import unnamed.MenuController;
import unnamed.SessionRestorer;
import unnamed.MessageFormatter;
import unnamed.ConnectionHelper;
import unnamed.DelayedTask;
import unnamed.ConnectionWaiter;
import unnamed.ImeCoordinator;
import unnamed.BassEnergyHelper;
import unnamed.ServiceConnector;
import unnamed.DeviceInfo2;
import unnamed.ConnectionState;
import unnamed.ConnectionRegistry;
import unnamed.ArrayUtils;
import unnamed.InputSource;
import unnamed.DisplayListener;
import unnamed.ShareHelper;
import unnamed.MicPermissionHelper;
import unnamed.StreamInputHandler;
import unnamed.DisplayReceiver;
import unnamed.AudioManagerHelper;
import unnamed.SecondScreenPanel2;
import unnamed.InputSourceFactory;
import unnamed.RemoteService;
import unnamed.DisplayLayout;
import unnamed.InputListener;
import unnamed.LogHolder;
import unnamed.ConnectionHolder;
import unnamed.PendingKeys;
import unnamed.ClipboardSync;
import unnamed.PanelListener;
import unnamed.DeviceCallback;
import unnamed.TaskRunner;
import unnamed.ConfigHolder2;
import unnamed.PreferenceHolder;
import unnamed.ConnectionListener2;
import unnamed.GlobalFlags;
import unnamed.ConnectionSession;
import unnamed.Checks;

public class Game extends Activity implements SurfaceHolder.Callback, View.OnGenericMotionListener, View.OnTouchListener, ConnectionListener2, EvdevListener, View.OnSystemUiVisibilityChangeListener, InputListener, View.OnKeyListener {
    public PanelListener streamSession;
    public InputSource inputCaptureProvider;
    public boolean connected;
    public long fallbackTimestamp;
    public int displayRotation;
    public SessionInfo activeSession;
    public boolean dualMode;
    public boolean activeInForeground;
    public Surface activeSurface;
    public MicPermissionHelper frameGenerator;
    public ImageButton keyboardButton;
    public DisplayLayout connectionTracker;
    public ConfigHolder2 connection;
    public ExternalDisplayState dialogController;
    public MenuController encoder;
    public ConnectionWaiter connectionUi;
    public SessionCloser connectionCallbackHandler;
    public InputDeviceHelper inputListenerHelper;
    public KeyboardGamepadMapper controller;
    public boolean inputListenerRegistered;
    public ClipboardSync audioConfig;
    public ConnectionSession videoRenderer;
    public boolean connectRequested;
    public long renderSessionId;
    public ImageView overlayImage;
    public boolean streamActive;
    public Surface currentSurface;
    public boolean isGamepadMode;
    public ConnectionSink connectionSink;
    public AudioManagerHelper audioManagerHelper;
    public boolean streamViewAttached;
    public ExternalDisplayState audioOutput;
    public SecondScreenPanel2 cursorHider;
    public ConnectionHelper connectionHelper;
    public StreamInputHandler clientState;
    public ConnectionConfig sessionState;
    public DeviceCallback deviceCallback;
    public String hostAddress;
    public String appName;
    public WifiManager.WifiLock wifiLock;
    public EventRouter connectionInfo;
    public WifiManager.WifiLock highPerfWifiLock;
    public boolean connectionStarted;
    public boolean isPowerSaving;
    public long startTime;
    public int lastError;
    public long connectAttemptTime;
    public boolean autoReconnect;
    public boolean isHostOnline;
    public boolean isHandshaking;
    public long connectStartTime;
    public boolean isTimedOut;
    public DisplayReceiver displayReceiver;
    public DisplayListener displayListener;
    public String hostName2;
    public boolean dualSession;
    public String appName2;
    public BassEnergyHelper bassEnergyHelper;
    public boolean inputPaused;
    public ConnectionWaiter connectionWait;
    public final ConnectionMonitor eventBus;
    public final EventBus eventBus2;
    public long lastFrameTime;
    public long lastEventTime;
    public long lastAckAt;
    public final Handler mainHandler2;
    public final DelayedTask hideCursorTask;
    public final ConnectionHolder activeInputGuard;
    public final ImeCoordinator imeCoordinator;
    public final ExecutorService backgroundExecutor;
    public final AtomicInteger pendingRequests;
    public final ConnectionState connectionState;
    public final TransportState bitrateTracker;

    @Override
    public final void onDestroy() {
        int version = BuildInfo.version;
        this.isHandshaking = false;
        this.resetZoom();
        this.resetStreamState(this.getEffectiveScale(), false);
        this.shutdownInput();
        this.ensureMainThread();
        if (this.isSecondaryStream()) {
            this.resetSession2();
            this.sendNotReadyBroadcast();
            this.connectionState.state = StreamState.TERMINAL;

            this.bindSessionId(this.connection);
            DisplayReceiver receiver = this.displayReceiver;
            if (receiver != null) {
                // The field is cleared before unregistering so a repeated teardown skips it.
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, and that case is ignored.
                this.displayReceiver = null;

                try {
                    this.unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                }
            }

            DisplayListener listener = this.displayListener;
            if (listener != null) {
                this.displayListener = null;
                DisplayManager dm = null;
                // "display" is the display service name. The instanceof check also covers a null
                // result, in which case the listener is just dropped.
                Object service = this.getSystemService("display");
                if (service instanceof DisplayManager) {
                    dm = (DisplayManager) service;
                }

                if (dm != null) {
                    dm.unregisterDisplayListener(listener);
                }
            }
        } else {
            this.isSecondaryStream();
        }

        this.onStreamPrepared();
        this.releaseViews();
        this.fenceImeSessions(false);
        if (this.controller != null) {
            this.getKeyboardGamepadMapper().reset();
        }

        if (this.connectionCallbackHandler != null) {
            this.getConnectionCallbackHandler().disconnectCurrent();
        }

        this.activeInputGuard.clearConnection();
        this.hostAddress = null;
        this.appName = null;
        this.resetSessionState();
        this.bumpGeneration();
        // Only the primary stream owns the notification service; a secondary stream leaves it
        // running.
        if (!this.isSecondaryStream()) {
            this.stopStreamNotificationService();
        }

        this.clearFrameState();
        this.cancelCursorHide();
        PanelListener session = this.streamSession;
        if (session != null) {
            session.close();
        }

        this.streamSession = null;
        ConnectionWaiter waiter = this.connectionWait;
        if (waiter != null) {
            PanelListener waiterListener = (PanelListener) waiter.listener;
            if (waiterListener != null) {
                waiterListener.close();
            }

            // The listener is dropped after close so a later teardown does not close it again.
            waiter.listener = null;
        }

        if (this.connectionTracker != null) {
            DisplayLayout layout = this.getOrientationManager();
            // Passing null removes every pending callback and message on that handler, not just
            // one.
            layout.handler.removeCallbacksAndMessages(null);
            layout.callback = null;
        }

        SecondScreenPanel2 panel = this.cursorHider;
        if (panel != null) {
            panel.reset();
        }

        this.cursorHider = null;
        if (this.dialogController != null) {
            ExternalDisplayState floatBall = this.getFloatBallHandler();
            floatBall.active = false;
            floatBall.cancelPending();
            Dialog dialog = (AlertDialog) floatBall.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            floatBall.dialog = null;
            DialogHolder holder = (DialogHolder) floatBall.dialogHolder;
            if (holder != null) {
                holder.dismiss();
            }

            floatBall.dialogHolder = null;
        }

        MenuController menu = this.encoder;
        if (menu != null) {
            menu.active = false;
            menu.clear();
            DialogHolder menuHolder = (DialogHolder) menu.dialogHolder;
            if (menuHolder != null) {
                menuHolder.dismiss();
            }

            menu.dialogHolder = null;
        }

        this.encoder = null;
        super.onDestroy();
        if (this.connectionHelper != null) {
            ConnectionHelper helper = this.getControllerHandler();
            if (!helper.stopped) {
                helper.release();
            }

            ServiceConnector connector = helper.connector;
            connector.disconnect();
            int connectionId = connector.connectionId;
            // A connectionId of 0 means no request is outstanding. It is reset to 0 after the
            // cancel attempt, even when the cancel throws RemoteException, so the same request is
            // never cancelled twice.
            if (connectionId != 0) {
                try {
                    ((RemoteService) connector.remoteService).cancelRequest(connectionId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                connector.connectionId = 0;
            }

            // Unbinds only while a remote service is held, then drops it so a second pass does not
            // unbind again.
            if ((RemoteService) connector.remoteService != null) {
                ((Game) connector.context).unbindService((ServiceConnectionListener) connector.listener);
                connector.remoteService = null;
            }

            helper.workerThread.quit();
        }

        BassEnergyHelper bassHelper = this.bassEnergyHelper;
        if (bassHelper != null) {
            bassHelper.release();
            // The bridge is switched off and its listener cleared together with the helper, so no
            // bass-energy callback reaches a released helper.
            MoonBridge.setBassEnergyEnabled(false);
            MoonBridge.setBassEnergyListener(null);
        }

        // The registered flag keeps a listener that was never added from being unregistered. It is
        // cleared so the listener is not removed twice.
        if (this.inputListenerHelper != null && this.inputListenerRegistered) {
            Object inputService = this.getSystemService("input");
            ((InputManager) inputService).unregisterInputDeviceListener(this.getKeyboardInputHandler().getListener());
            this.inputListenerRegistered = false;
        }

        WifiManager.WifiLock highPerfLock = this.highPerfWifiLock;
        if (highPerfLock != null) {
            highPerfLock.release();
        }

        WifiManager.WifiLock lock = this.wifiLock;
        if (lock != null) {
            lock.release();
        }

        AudioManagerHelper audioHelper = this.audioManagerHelper;
        if (audioHelper != null) {
            audioHelper.release();
        }

        if (this.inputCaptureProvider != null) {
            this.getInputCaptureProvider().release();
        }

        ExternalDisplayState output = this.audioOutput;
        if (output != null) {
            output.release();
        }

        ConnectionSession renderer = this.videoRenderer;
        if (renderer != null) {
            renderer.frameListener = null;
        }

        ConnectionSession renderer2 = this.videoRenderer;
        if (renderer2 != null) {
            renderer2.stateListener = null;
        }

        this.connectionSink = null;
        MicPermissionHelper micHelper = this.frameGenerator;
        if (micHelper != null) {
            micHelper.stop();
        }

        ClipboardSync clipboardSync = this.audioConfig;
        if (clipboardSync != null) {
            clipboardSync.clipboardManager.removePrimaryClipChangedListener(clipboardSync.clipboardListener);
            MoonBridge.setClipboardListener(null);
            // pending is cleared while holding its own monitor, so any other code touching the
            // list must synchronize on the same list.
            synchronized (clipboardSync.pending) {
                clipboardSync.pending.clear();
            }

            ExecutorService executor = clipboardSync.executor;
            if (executor != null) {
                executor.shutdownNow();
            }

            clipboardSync.executor = null;
            clipboardSync.lastSync = 0L;
        }

        this.audioConfig = null;
        // The counter is bumped before shutdownNow. shutdownNow interrupts running tasks and
        // returns the queued ones unrun, and that list is discarded here.
        this.pendingRequests.incrementAndGet();
        this.backgroundExecutor.shutdownNow();
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent event) {
        // A secondary stream consumes generic motion without passing it to the input handler.
        if (this.isSecondaryStream()) {
            return true;
        }

        this.imeCoordinator.inputTracker.recordInput();
        return this.getTouchInputHandler().dispatchMotion(view, event);
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        if (!this.isSecondaryStream()) {
            this.imeCoordinator.inputTracker.recordInput();
            StreamInputHandler handler = this.getTouchInputHandler();
            StreamView view = this.getActiveStreamView();
            // Falls back to getStreamView when no stream view is active. Returns false only when
            // neither the input handler nor the superclass handled the event.
            if (!handler.dispatchMotion(view == null ? this.getStreamView() : view, event) && !super.onGenericMotionEvent(event)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            // Actions 0, 1 and 2 are KeyEvent.ACTION_DOWN, ACTION_UP and ACTION_MULTIPLE. Unlike
            // onKeyDown, this path does not record input activity.
            case 0:
                return this.getKeyboardInputHandler().handleKeyDown(event);
            case 1:
                return this.getKeyboardInputHandler().handleKeyUp(event);
            case 2:
                return this.getKeyboardInputHandler().handleKeyMultiple(event);
            default:
                return false;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = this.getKeyboardInputHandler().handleKeyDown(event);
        // Input activity is recorded only for keys the handler consumed; all other keys go to the
        // superclass.
        if (handled) {
            this.imeCoordinator.inputTracker.recordInput();
        }

        return handled ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        boolean handled = this.getKeyboardInputHandler().handleKeyMultiple(event);
        if (handled) {
            this.imeCoordinator.inputTracker.recordInput();
        }

        return handled ? true : super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = this.getKeyboardInputHandler().handleKeyUp(event);
        if (handled) {
            this.imeCoordinator.inputTracker.recordInput();
        }

        return handled ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            // 1024 is the fullscreen window flag. It is dropped in multi-window mode and restored
            // when the activity returns to a single window.
            this.getWindow().clearFlags(1024);
        } else {
            this.getWindow().addFlags(1024);
        }

        this.scheduleDeferredTask(50);
    }

    @Override
    public final void onPause() {
        this.pauseInput();
        this.isHandshaking = false;
        this.mainHandler2.removeCallbacks(this.hideCursorTask);
        this.isSecondaryStream();
        if (this.isSecondaryStream()) {
            this.activeInForeground = false;
        }

        this.cancelCursorHide();
        if (this.controller != null) {
            this.getKeyboardGamepadMapper().reset();
        }

        this.ensureMainThread();
        if (this.dialogController != null) {
            ExternalDisplayState floatBall = this.getFloatBallHandler();
            floatBall.active = false;
            floatBall.cancelPending();
            // The float ball is paused rather than torn down. onResume reactivates it, and
            // onDestroy dismisses its dialogs.
            floatBall.pause();
        }

        MenuController menu = this.encoder;
        if (menu != null) {
            menu.active = false;
            menu.clear();
            DialogHolder holder = (DialogHolder) menu.dialogHolder;
            if (holder != null) {
                // Pausing only hides the menu dialog so resume can show it again. onDestroy
                // dismisses it instead.
                holder.hide();
            }
        }

        // Capture and the accessibility service's reference to this activity belong to the primary
        // stream. onResume sets them again.
        if (!this.isSecondaryStream()) {
            AtomicBoolean captureActive = KeyboardAccessibilityService.captureActive;
            InputSourceFactory.setCaptureEnabled(false);
            KeyboardAccessibilityService service = KeyboardAccessibilityService.instance;
            if (service != null) {
                service.game = null;
            }
        }

        // The controller is released and the cursor ungrabbed only when the activity is finishing,
        // not on an ordinary pause.
        if (this.isFinishing()) {
            if (this.connectionHelper != null) {
                this.getControllerHandler().release();
            }

            if (this.inputCaptureProvider != null) {
                this.updateCursorGrab(false);
            }
        }

        super.onPause();
    }

    @Override
    public final boolean onPictureInPictureRequested() {
        // Only gamepad mode below API 31 enters picture-in-picture here; true is returned in every
        // case.
        if (this.isGamepadMode && Build.VERSION.SDK_INT < 31) {
            this.enterPictureInPictureMode(this.buildPictureInPictureParams(false));
        }

        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MicPermissionHelper micHelper = this.frameGenerator;
        if (micHelper != null && requestCode == 1002) {
            micHelper.requesting = false;
            int index = ArrayUtils.indexOf(permissions, "android.permission.RECORD_AUDIO");
            // 0 is PERMISSION_GRANTED. A permission missing from the result, or an empty
            // grantResults from a cancelled request, counts as denied.
            boolean granted = index >= 0 && index < grantResults.length && grantResults[index] == 0;

            // A grant with a rationale pending continues through a task posted to the main looper.
            // Every other outcome clears the flag and completes the request at once, showing a
            // message only on denial.
            if (granted && micHelper.rationalePending) {
                micHelper.rationalePending = false;
                new Handler(Looper.getMainLooper()).post(new TaskRunner(29, micHelper));
            } else {
                micHelper.rationalePending = false;
                if (!granted) {
                    String message = micHelper.context.getString(R.string.mic_permission_required);
                    micHelper.showMessage(message);
                }

                micHelper.complete();
            }
        }

        if (requestCode == 1001 && ArrayUtils.indexOf(permissions, "android.permission.POST_NOTIFICATIONS") >= 0) {
            // Empty results count as denied; only the first result is checked.
            if (grantResults.length == 0 || grantResults[0] != 0) {
                Toast.makeText(this, this.getString(R.string.toast_no_notification_permission), 1).show();
            } else {
                int notificationId = StreamNotificationService.notificationId;
                ShareHelper.share(this, this.hostName2, this.appName2);
                DeviceInfo2 info = new PendingKeys(Objects.requireNonNull(this.getApplicationContext())).load().info;
                if (info != null) {
                    NotificationHelper.show(this, "standard", info.uuid, info.hostName, info.address, info.port);
                    return;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.mainHandler2.removeCallbacks(this.hideCursorTask);
        // Set here and cleared again in onPause and onDestroy.
        this.isHandshaking = true;
        this.isSecondaryStream();
        this.refreshState();
        synchronized (GlobalFlags.lock) {
            if (!GlobalFlags.ready) {
            }
        }

        PreferenceHolder.instance.refresh();
        if (this.isSecondaryStream()) {
            this.activeInForeground = true;
            // Returning early here leaves the float ball and menu inactive when the lower display
            // is missing.
            if (!this.isSecondaryDisplayReady()) {
                this.sendStreamFailure("lower display unavailable after resume");
                return;
            }

            String sessionId = this.getIntent().getStringExtra("ThorDualSessionId");
            ConfigHolder2 config = this.connection;
            // The dual session is restored only with a non-blank id, a connection config and a
            // matching render session.
            if (this.dualSession && sessionId != null && !StringUtil2.isBlank(sessionId) && config != null && this.matchesRenderSession(this.renderSessionId)) {
                SessionRestorer.restore(config, sessionId);
            }

            TransportState transport = this.bitrateTracker;
            // The transport counts as lost only while it is still open, still holds a handle, and
            // the connection state is TRANSPORT_TERMINATED.
            boolean transportLost = !transport.closed && transport.handle != null
                    && (StreamState) this.connectionState.state == StreamState.TRANSPORT_TERMINATED;
            SessionInfo session = this.activeSession;
            boolean sameSession = Checks.areEqual(session != null ? session.sessionId : null, sessionId);
            boolean renderMatches = this.matchesRenderSession(this.renderSessionId);
            long renderId = this.renderSessionId;
            SessionInfo currentSession = this.activeSession;
            long startedAt;
            if (currentSession != null) {
                startedAt = currentSession.startedAt;
            } else {
                // Without an active session, the age check uses fallbackTimestamp instead.
                startedAt = this.fallbackTimestamp;
            }

            // sameSurface only settles a tie. With startedAt 100, a renderId of 101 reconnects
            // whatever the surface, a renderId of 100 reconnects only if currentSurface is still
            // activeSurface, and 99 never does.
            boolean sameSurface = this.currentSurface == this.activeSurface;

            // Reconnect only when the transport of this same session died and the render session is not older than it.
            if (transportLost && sameSession && renderMatches && (renderId > startedAt || renderId == startedAt && sameSurface)) {
                this.scheduleReconnectAttempt();
            }

            this.restoreSecondaryState();
        }

        if (!this.isSecondaryStream()) {
            AtomicBoolean captureActive = KeyboardAccessibilityService.captureActive;
            InputSourceFactory.setCaptureEnabled(true);
            KeyboardAccessibilityService service = KeyboardAccessibilityService.instance;
            if (service != null) {
                service.game = this;
            } else {
                LogHolder.LOGGER.warning("KeyboardAccessibilityService is not running.");
            }

            // Key interception is on only while the host is online and the service is enabled. Any
            // earlier suspension is lifted.
            KeyboardAccessibilityService.interceptEnabled = this.isHostOnline && KeyboardAccessibilityService.serviceEnabled;
            KeyboardAccessibilityService.interceptSuspended = false;
            this.getPrefConfig();
            DisplayHelper.apply(this);
            int error = this.lastError;
            // Negative errors are clamped to 0, so -3 becomes 0 and 5 stays 5.
            this.lastError = error < 0 ? 0 : error;
            this.getIntent().getStringExtra("ThorDualSessionId");
            this.isDualStreamEnabled();
        }

        MicPermissionHelper micHelper = this.frameGenerator;
        // The mic helper is completed only when the keyboard button exists.
        if (micHelper != null && this.keyboardButton != null) {
            micHelper.complete();
        }

        if (this.dialogController != null) {
            ExternalDisplayState floatBall = this.getFloatBallHandler();
            floatBall.active = true;
            floatBall.resume();
        }

        MenuController menu = this.encoder;
        if (menu != null) {
            menu.active = true;
            menu.update(0);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!this.isSecondaryStream()) {
            // The connect start time is taken once per attempt: isTimedOut stays true so later
            // starts do not overwrite it. Nothing is recorded while connectAttemptTime is 0.
            if (!this.isTimedOut && this.connectAttemptTime > 0L) {
                this.connectStartTime = System.currentTimeMillis();
                this.isTimedOut = true;
            }

            if (this.autoReconnect && this.streamActive) {
                // Any pending connection wait is cancelled and cleared before the deferred task is
                // scheduled.
                ConnectionWaiter waiter = this.connectionUi;
                if (waiter != null) {
                    waiter.cancel();
                    this.connectionUi = null;
                }

                this.scheduleDeferredTask(500);
            } else if (this.isPowerSaving) {
                ArrayList entries = ConnectionRegistry.entries;
                ErrorDialog.clear();
                this.isPowerSaving = false;
                this.connectRequested = false;
                // The connecting dialog is shown before teardown. If teardown throws, the failure
                // is logged and the activity finishes before the stream flags are reset.
                this.showConnectingDialog();

                try {
                    this.tearDownSession();
                } catch (Exception e) {
                    Logger logger = LogHolder.LOGGER;
                    String message = MessageFormatter.concat("Failed to prepare connection: ", e.getMessage());
                    LogHolder.LOGGER.severe(message);
                    this.finish();
                    return;
                }

                this.connectionStarted = false;
                this.streamActive = false;
                // The layout is marked clean before the stream view is laid out and redrawn.
                this.getOrientationManager().dirty = false;
                this.getStreamView().requestLayout();
                this.getStreamView().invalidate();
            }
        }
    }
}
