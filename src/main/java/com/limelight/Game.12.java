package com.limelight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.nvstream.jni.MoonBridge;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import unnamed.GestureDetector2;
import unnamed.ConfigHolder;
import unnamed.ConnectionFactory;
import unnamed.ConnectionHelper;
import unnamed.ConnectionInfoProvider;
import unnamed.ConnectionObserver;
import unnamed.ConnectionSession;
import unnamed.ConnectionWaiter;
import unnamed.DelayedTask;
import unnamed.DialogAction;
import unnamed.DialogHolder;
import unnamed.DispatchRunnable;
import unnamed.DisplayHelper;
import unnamed.ExternalDisplayState;
import unnamed.FenceTask;
import unnamed.FrameCounter;
import unnamed.FrameSink;
import unnamed.GameTask;
import unnamed.InputListener;
import unnamed.KeyAgreement;
import unnamed.LogHolder;
import unnamed.ModeIterator;
import unnamed.PanelOsMode;
import unnamed.PendingTask;
import unnamed.ReconnectState;
import unnamed.RecoveryTask;
import unnamed.RenderTask;
import unnamed.ScheduleAction;
import unnamed.ScheduleResult;
import unnamed.SessionTracker;
import unnamed.ShareHelper;
import unnamed.StreamRenderer;
import unnamed.TargetSystem;
import unnamed.Checks;
import unnamed.StringUtil2;

public class Game extends Activity implements SurfaceHolder.Callback,
        View.OnGenericMotionListener, View.OnTouchListener, KeyAgreement, EvdevListener, View.OnSystemUiVisibilityChangeListener, InputListener, View.OnKeyListener {

    public String panelKeySuffix;
    public boolean inputPaused;
    public Runnable pendingRunnable;
    public int displayRotation;
    public PendingTask activeSession;
    public ConnectionFactory dualInputA;
    public boolean dualMode;
    public boolean isPendingRestart;
    public long currentStreamId;
    public long lastFrameId;
    public GameTask overlayManager;
    public ConnectionFactory connection;
    public ExternalDisplayState dialogController;
    public Rect cropRect;
    public ImageView overlayImage;
    public ConnectionSession activeRenderer;
    public boolean enabled;
    public ConnectionHelper controllerHandler;
    public SessionTracker sessionTracker;
    public StreamRenderer streamRenderer;
    public GestureDetector2 gestureDetector;
    public ConnectionInfoProvider connectionInfo;
    public long startTime;
    public long startTime2;
    public boolean connected;
    public ConnectionWaiter connectionWait;
    public final FrameCounter frameCounter;
    public final DisplayHelper displayHelper;
    public float mouseSensitivity;
    public long lastEventTime;
    public long lastMotionTime;
    public long lastAckAt;
    public long lastFrameTime2;
    public long lastFrameTime;
    public long awaitedFenceSeq;
    public final DelayedTask decoderTimeout;
    public final Handler mainHandler;
    public final FrameSink frameSink;
    public final ConnectionObserver connectionObserver;
    public final ReconnectState bitrateTracker;
    public final DelayedTask deferredRunnable;

    @Override
    public final int touchpadFrameEvent(byte touchEventType, byte[] pointerId, int[] pressure, float[] x, float[] y, float[] distance, short totalDataRel, short totalDataAbs, short contactAreaMajor, byte contactAreaMinor) {
        int init;
        ConnectionFactory conn;
        // Touch frames go to the native layer only from the primary stream and while the
        // connection is not stopped; otherwise -5501 is returned in place of a native result.
        if (!isSecondaryStream() && (conn = connection) != null &&
                !conn.stopped) {
            init = MoonBridge.sendTouchpadFrameEvent(touchEventType, pointerId, pressure, x, y, distance, totalDataRel, totalDataAbs, contactAreaMajor, contactAreaMinor);
        } else {
            init = -5501;
        }
        return init;
    }

    @Override
    public final void onGamepadRumble(short controllerNumber, short lowFreqMotor, short highFreqMotor) {
        Short[] values = {controllerNumber, lowFreqMotor, highFreqMotor};
        int count = 3;
        Locale locale = null;
        Object[] args = Arrays.copyOf(values, count);
        String.format(locale, "Rumble on gamepad %d: %04x %04x", args);
        ConnectionWaiter waiter = null;
        waiter = this.connectionWait;

        if (waiter != null) {
            ConfigHolder holder = waiter.getConfigHolder();

            // Only an active holder on the waiter gets the local rumble; the controller handler
            // below is called in every case.
            if (holder != null && holder.active) {
                holder.rumble(lowFreqMotor, highFreqMotor, 60000);
            }
        }

        getControllerHandler().rumbleCallback.onRumble(controllerNumber, lowFreqMotor, highFreqMotor);
    }

    public final void scheduleDeferredTask(int delay) {
        Window w = getWindow();
        View v = w.getDecorView();
        Handler h = v.getHandler();
        // The decor view has no handler until it is attached, and then nothing is scheduled.
        // Removing first means repeated calls restart the delay (in ms) instead of queuing copies.
        if (h != null) {
            DelayedTask dTask = deferredRunnable;
            h.removeCallbacks(dTask);
            h.postDelayed(dTask, delay);
        }
    }

    public final void resetSession2() {
        ReconnectState tracker = bitrateTracker;
        // With terminal set, scheduleReconnectAttempt stops at TERMINAL until the tracker is
        // reset.
        tracker.terminal = true;
        tracker.scheduled = null;
        tracker.pending = null;
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            getWindow().getDecorView().removeCallbacks(runnable);
        }
        pendingRunnable = null;
        activeSession = null;
        dualInputA = null;
    }

    public final PanelOsMode getPanelOsMode() {
        SharedPreferences prefs = getSharedPreferences("second_screen_panel", 0);

        // Keys are scoped per panel, e.g. panel key "default" reads "panel_os_mode_default".
        String str = getPanelKey();
        String modeKey = "panel_os_mode_".concat(str);
        if (prefs.contains(modeKey)) {
            String string = prefs.getString(modeKey, "auto");
            ModeIterator iterator = new ModeIterator(0, PanelOsMode.entries);
            PanelOsMode mode = null;
            while (iterator.hasNext()) {
                PanelOsMode candidate = (PanelOsMode) iterator.next();
                if (candidate.value.equals(string)) {
                    mode = candidate;
                    break;
                }
            }

            if (mode != null) {
                return mode;
            }

            // A stored value that matches no mode falls back to AUTO.
            return PanelOsMode.AUTO;
        }
        // Older boolean key: true maps to MACOS and false to WINDOWS. If neither key exists, the
        // result is AUTO.
        String legacyKey = "panel_os_".concat(str);
        if (prefs.contains(legacyKey)) {
            return prefs.getBoolean(legacyKey, false) ? PanelOsMode.MACOS : PanelOsMode.WINDOWS;
        }

        return PanelOsMode.AUTO;
    }

    public final void endSessionStats(ConnectionFactory conn, long streamGeneration, String reason) {
        // Stale calls are ignored: the connection and the generation (startTime2) must both be
        // current, input must be paused and the activity still alive. resetStreamState bumps the
        // generation, so callbacks from earlier streams drop out here.
        if (conn != null && streamGeneration == startTime2 &&
                connection == conn && inputPaused && !isFinishing() && !isDestroyed()) {
            cancelPendingRecovery();
            int i = displayRotation;
            Handler handler = mainHandler;
            // displayRotation is read as the number of retries so far. Below 3 another retry is
            // posted after 350 ms, logged as "retry i+1/3". At 3 the stream is rebuilt, and
            // dualMode keeps that to once until resetStreamState clears it.
            if (i >= 3) {
                if (!dualMode) {
                    dualMode = true;
                    LogHolder.LOGGER.warning("CyberBase full-region recovery exhausted; rebuilding stream: " + reason);
                    Toast.makeText(this, "\u653e\u5927\u753b\u9762\u540c\u6b65\u5931\u6548\uff0c\u6b63\u5728\u91cd\u65b0\u62c9\u8d77\u4e32\u6d41", 1).show();
                    handler.post(new RecoveryTask(0, streamGeneration, conn, this));
                    return;
                }
                return;
            }
            LogHolder.LOGGER.warning("CyberBase full-region recovery retry " + (i + 1) + "/3: " + reason);
            handler.postDelayed(new RecoveryTask(1, streamGeneration, conn, this), 350L);
        }
    }

    public final void cancelPendingRecovery() {
        mainHandler.removeCallbacks(decoderTimeout);
        // -1 means no fence sequence or frame time is being awaited.
        awaitedFenceSeq = -1L;
        lastFrameTime = -1L;
        gestureDetector = null;
    }

    public final TargetSystem resolveOsLayout() {
        return ShareHelper.resolveTargetSystem(getPanelOsMode(), connection != null ? connection.config.hostPlatform : null);
    }

    public final void postStreamTask(int generation) {
        // Runs only while a restart is pending and the activity is alive. The stream id is read
        // when the task is posted, not when it runs.
        if (!isPendingRestart || isFinishing() || isDestroyed()) {
            return;
        }
        long sessionId = currentStreamId;
        getWindow().getDecorView().post(new RenderTask(this, sessionId, generation));
    }

    public final void clearStreamImage() {
        cancelPendingRecovery();
        lastAckAt = -1L;
        ImageView imageView = overlayImage;
        if (imageView != null) {
            // The animation is cancelled before the view is detached, so it does not keep running
            // on a removed view.
            imageView.animate().cancel();
            ViewGroup removeSelf = null;
            ViewParent parent = imageView.getParent();

            if (parent instanceof FrameLayout) removeSelf = (FrameLayout) parent;
            if (removeSelf != null) removeSelf.removeView(imageView);

            Drawable drawable = imageView.getDrawable();
            BitmapDrawable bitmapDrawable = null;
            if (drawable instanceof BitmapDrawable) {
                bitmapDrawable = (BitmapDrawable) drawable;
            }
            if (bitmapDrawable != null) {
                Bitmap bmp = bitmapDrawable.getBitmap();
                // An already recycled bitmap is skipped. After recycling, the bitmap must not be
                // drawn again, and the field is cleared below.
                if (bmp != null) {
                    if (bmp.isRecycled()) bmp = null;
                    if (bmp != null) bmp.recycle();
                }
            }

        }
        overlayImage = null;
        lastMotionTime = -1L;
    }

    public final String getPanelKey() {
        String suffix = panelKeySuffix;
        if (suffix != null) {
            String trimmed = StringUtil2.trim(suffix).toString();
            if (trimmed != null) {
                // A blank or whitespace-only suffix counts as absent, e.g. "  left " gives "left"
                // and "   " gives "default".
                if (trimmed.length() <= 0) trimmed = null;
                if (trimmed != null) return trimmed;
            }
        }
        return "default";
    }

    public final void scheduleSessionStart(ConnectionFactory conn, String reason, long hideCursor, long frameId, boolean immediate) {
        // Requests for any frame id other than the latest are dropped.
        if (frameId != lastFrameId) return;
        // Only one start task is ever pending: the previous one is removed before its replacement
        // is posted, either at once or after 1000 ms.
        if (overlayManager != null) {
            getWindow().getDecorView().removeCallbacks(overlayManager);
        }
        overlayManager = new GameTask(this, frameId, conn, reason, hideCursor, 0);
        GameTask task = overlayManager;
        long delay = immediate ? 0L : 1000L;
        getWindow().getDecorView().postDelayed(task, delay);
    }

    public final void resetStreamState(float f, boolean z) {
        // The zoom is at least 1.0 when z is set and exactly 1.0 otherwise. For example f=0.5
        // gives 1.0, f=2.0 with z gives 2.0, and f=2.0 without z gives 1.0.
        if (z) {
            if (f < 1.0f) {
                f = 1.0f;
            }
        } else {
            f = 1.0f;
        }

        FrameSink sink = frameSink;
        Handler handler = mainHandler;
        handler.removeCallbacks(sink);
        connected = false;
        inputPaused = false;
        displayRotation = 0;
        dualMode = false;
        connectionInfo = null;
        mouseSensitivity = f;
        startTime = 0;
        // A new generation invalidates recovery callbacks posted for the previous stream.
        startTime2++;
        lastEventTime = -1;
        clearStreamImage();
        handler.removeCallbacks(decoderTimeout);
        activeRenderer = null;
        lastFrameTime2 = -1;
        lastFrameTime = -1;
        awaitedFenceSeq = -1;
        gestureDetector = null;
        if (streamRenderer != null) {
            getLazyMap().setZoomFactor(f);
        }
    }

    public final void bumpGeneration() {
        ConnectionObserver observer = connectionObserver;
        // The flag and the generation change together under the observer's lock, so code that
        // locks the same object never sees one changed without the other.
        synchronized (observer) {
            observer.active = false;
            observer.generation += 1L;
        }
    }

    public final void scheduleReconnectAttempt() {
        PendingTask item = activeSession;
        // The item comes from the active session first and from the tracker's pending entry
        // otherwise.
        if (item == null) {
            item = bitrateTracker.pending;
            if (item == null) {
                return;
            }
        }
        if (!matchesSecondarySession(item)) {
            return;
        }
        ReconnectState tracker = bitrateTracker;
        ScheduleResult scheduleResult;
        // Checks run in order: terminal, no pending entry, two or more attempts, then whether this
        // id is already scheduled. This method does not change the attempt count.
        if (tracker.terminal) scheduleResult = ScheduleResult.TERMINAL;

        else if (!tracker.hasPending(item)) scheduleResult = ScheduleResult.NO_PENDING;
        else if (tracker.attempts >= 2) scheduleResult = ScheduleResult.EXHAUSTED;
        else {
            scheduleResult = ScheduleResult.ALREADY_SCHEDULED;
            PendingTask pendingTask = tracker.scheduled;
            if ((pendingTask == null || pendingTask.id != item.id)) {
                tracker.scheduled = item;
                scheduleResult = ScheduleResult.SCHEDULED;
            }
        }

        ScheduleAction action;

        switch (scheduleResult) {
            case SCHEDULED:
                action = ScheduleAction.CREATE_DELAYED;
                break;
            case ALREADY_SCHEDULED:
                // When the same id is already scheduled, an existing runnable is re-posted with no
                // delay. If there is none, a new one is created at once.
                if (pendingRunnable != null) {
                    action = ScheduleAction.WAKE_EXISTING;
                } else {
                    action = ScheduleAction.CREATE_IMMEDIATE;
                }
                break;
            case EXHAUSTED:
                if (matchesSecondarySession(item)) {
                    sendStreamFailure("lower reconnect attempts exhausted");
                }
                return;
            case NO_PENDING:
            case TERMINAL:
                return;
            default:
                action = ScheduleAction.IGNORE;
        }

        switch (action) {
            case CREATE_DELAYED:
                // The first schedule for an id waits 750 ms.
                postDelayedRunnable(item, 750L);
                return;
            case WAKE_EXISTING:
                Runnable runnable = pendingRunnable;
                if (runnable != null) {
                    getWindow().getDecorView().removeCallbacks(runnable);
                    getWindow().getDecorView().postDelayed(runnable, 0L);
                }
                return;
            case CREATE_IMMEDIATE:
                postDelayedRunnable(item, 0L);
                return;
            case IGNORE:
            default:
                return;
        }
    }

    public final void releaseSurface() {
        cropRect = null;
        if (dialogController != null) {
            DialogHolder holder = (DialogHolder) getActiveStreamView().holder;
            if (holder != null) holder.dispatch(new DialogAction(holder, 2));
        }
    }

    public final void fenceImeSessions(boolean stop) {
        try {
            FenceTask block = new FenceTask(this, stop, 0);
            // On the main thread the block runs directly, because posting and then waiting on the
            // same thread would block until the timeout.
            if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                block.run();
                return;
            }
            CountDownLatch latch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(block, 22, latch));
            // If the latch has not reached zero within 2 s, only a warning is logged. The caller
            // continues, and the block may still run later.
            if (!latch.await(2L, TimeUnit.SECONDS)) {
                LogHolder.LOGGER.warning("Timed out fencing IME sessions on the main thread");
            }
        } catch (Throwable th) {
            // rethrow always throws, so this throw is never reached; it lets checked throwables
            // pass without being declared.
            throw rethrow(th);
        }
    }

    public final boolean sendKeyPress(boolean pressed, short keyCode) {
        ConnectionFactory conn = connection;
        if (conn != null) {
            // Masking makes the code unsigned, so negative shorts fall outside 1..255 and are not
            // sent.
            int unsigned = keyCode & 0xffff;
            Short valueOf = null;
            // Only codes 1..255 are sent, tagged with the 0x8000 flag
            if (1 <= unsigned && unsigned < 256) {
                // E.g. keyCode 0x41 is sent as 0x8041.
                valueOf = Short.valueOf((short) (unsigned | 0x8000));
            }
            if (valueOf != null) {
                short wireKey = valueOf.shortValue();

                // Press is sent as 3 and release as 4.
                int pressedInt = pressed ? 3 : 4;
                try {
                    conn.sendKeyboardInput(wireKey, (byte) pressedInt, (byte) 0, (byte) 0);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }
        }
        return false;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
