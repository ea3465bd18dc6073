package com.limelight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.limelight.binding.input.driver.UsbDriverService;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.cyberpalm.R;
import com.limelight.ui.StreamView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import unnamed.ActionTask;
import unnamed.ActiveTask;
import unnamed.AdaptiveViewport;
import unnamed.Assertions;
import unnamed.AudioManagerHelper;
import unnamed.BindingHelper;
import unnamed.ButtonRelease;
import unnamed.CaptureCallback;
import unnamed.Case;
import unnamed.CaseState;
import unnamed.Checks;
import unnamed.ClampKt;
import unnamed.ConnectionFactory;
import unnamed.ConnectionHelper;
import unnamed.ConnectionMonitor;
import unnamed.ConnectionObserver;
import unnamed.ConnectionSession;
import unnamed.ConnectionTask;
import unnamed.ConnectionWaiter;
import unnamed.CursorFrameTask;
import unnamed.CursorOverlayHost;
import unnamed.CursorState;
import unnamed.CursorStateFlow;
import unnamed.DelayedTask;
import unnamed.DeviceCallback;
import unnamed.DisplayScaleInfo;
import unnamed.DisplayTracker;
import unnamed.EventBus;
import java.util.ListIterator;
import unnamed.EventRouter;
import unnamed.ExternalDisplayState;
import unnamed.FrameSink;
import unnamed.FramegenCapture;
import unnamed.FramegenDirectState;
import unnamed.GameTask;
import unnamed.InputDeviceHelper;
import unnamed.InputListener;
import unnamed.InputOverlay;
import unnamed.InputSource;
import unnamed.InputSourceFactory;
import unnamed.InsetsHelper;
import unnamed.InsetsWrapper;
import unnamed.KeyboardControllerBase;
import unnamed.KeyboardGamepadMapper;
import unnamed.KeyboardLayouts;
import unnamed.MessageFormatter;
import unnamed.MouseSide;
import unnamed.PanelRenderer;
import unnamed.PendingButtons;
import unnamed.PixelCopyCallback;
import unnamed.ScaleDialog;
import unnamed.ScaleOption;
import unnamed.SecondScreenPanel;
import unnamed.SecondScreenPanel2;
import unnamed.SessionCloser;
import unnamed.SessionListener;
import unnamed.SessionRestorer;
import unnamed.ShowReason;
import unnamed.StatsOverlay;
import unnamed.StreamInputConnection;
import unnamed.StreamInputHandler;
import unnamed.SurfaceSize;
import unnamed.TaskRunner;
import unnamed.ThemeColors;
import unnamed.TouchTracker;
import unnamed.ViewportRect;
import unnamed.ViewportSolver;
import unnamed.WindowScaleAction;
import unnamed.StringUtil2;
import unnamed.IterableSizes;
import unnamed.EmptyItems;

public class Game extends Activity implements SurfaceHolder.Callback, View.OnGenericMotionListener,
        View.OnTouchListener, SessionListener, EvdevListener, View.OnSystemUiVisibilityChangeListener, InputListener, View.OnKeyListener {
    public PanelRenderer streamSession;
    public ConnectionTask connectionTask;
    public InputSource inputCaptureProvider;
    public boolean inputPaused;
    public ConnectionFactory inputChannel;
    public boolean isSurfaceReady;
    public StreamView streamView;
    public long dualSessionGeneration;
    public boolean dualSessionStarted;
    public CursorOverlayHost cursorServiceManager;
    public GameTask dualSessionRetryTask;
    public ConnectionFactory connection;
    public ExternalDisplayState floatBallHandler;
    public ConnectionFactory dualSessionConnection;
    public String dualSessionId;
    public volatile ActiveTask activeTask;
    public SessionCloser connectionCallbackHandler;
    public int dualSessionWidth;
    public int dualSessionHeight;
    public InputDeviceHelper keyboardInputHandler;
    public ConnectionFactory activeSession2;
    public KeyboardGamepadMapper keyboardGamepadMapper;
    public long renderSessionId;
    public ImageView overlayImage;
    public boolean streamActive;
    public boolean isTouchEnabled;
    public AudioManagerHelper audioManagerHelper;
    public boolean started;
    public ExternalDisplayState displayState;
    public SecondScreenPanel2 cursorHider;
    public ConnectionHelper controllerHandler;
    public FramegenCapture decoder;
    public AdaptiveViewport adaptivePanelViewport;
    public StreamInputHandler touchInputHandler;
    public ConnectionSession framegenRenderer;
    public DisplayTracker framegenSession;
    public InputOverlay inputOverlay;
    public DeviceCallback inputSession;
    public boolean frameRateChangePending;
    public String hostAddress;
    public boolean finishing;
    public SurfaceHolder surfaceHolder;
    public EventRouter eventRouter;
    public long startTime;
    public long startTime2;
    public StatsOverlay statsOverlay;
    public ConnectionWaiter connectionWait;
    public final ConnectionMonitor eventBus;
    public final EventBus eventBus2;
    public long lastEventTime;
    public long lastMotionTime;
    public long lastFrameTime;
    public long lastRenderTime;
    public final Handler mainHandler;
    public final FrameSink frameSink;
    public final ConnectionObserver connectionObserver;
    public final PendingButtons sampler;
    public List activeDisplays;
    public long lastSentTime;
    public final HashSet pressedKeys;
    public final CursorState cursorState;
    public final Object lock;
    public final FramegenDirectState eventQueue;
    public final AtomicInteger pendingRequests;
    public long dualSessionDisplayId;
    public final CaseState cursorState2;

    public final ConnectionFactory getCurrentSession() {
        return connection;
    }

    public final void updateOverlayVisibility() {
        boolean ready = isSurfaceReady;
        // Cursor state is passed only while the surface is ready. Otherwise the panels get null.
        CursorState currentState = ready ? cursorState : null;
        PanelRenderer renderer = streamSession;
        if (renderer != null) {
            renderer.updateCursor(ready, activeDisplays, currentState);
        }
        ConnectionWaiter waiter = connectionWait;
        if (waiter != null) {
            waiter.updateCursor(isSurfaceReady, activeDisplays, currentState);
        }
        SecondScreenPanel2 hider = cursorHider;
        if (hider != null) {
            hider.updateCursor(isSurfaceReady, activeDisplays, currentState);
        }
    }

    public final void syncDualSessionViewport() {
        if (isDualDisplayMode() && streamView != null) {
            ConnectionFactory current = connection;
            if (current == null) {
                getStreamView().clearViewport();
                return;
            }
            // A missing extra yields -1, which fails the range check below and clears the
            // viewport.
            long displayId = getIntent().getLongExtra("CyberBaseDisplayId", -1L);
            String sessionId = getIntent().getStringExtra("ThorDualSessionId");
            if (sessionId != null && !StringUtil2.isBlank(sessionId)) {
                // the display id has to be a positive 32-bit value
                if (1L > displayId || displayId >= 4294967296L) {
                    getStreamView().clearViewport();
                    return;
                }
                // A change of connection, session id or display id restarts the dual session from
                // scratch.
                if (current != dualSessionConnection || !sessionId.equals(dualSessionId) || displayId != dualSessionDisplayId) {
                    // Bumping the generation makes every number handed out by an earlier start
                    // stale.
                    long generation = dualSessionGeneration += 1L;
                    dualSessionConnection = current;
                    dualSessionId = sessionId;
                    dualSessionDisplayId = displayId;
                    // Size is zeroed so applyDualSessionViewport clears the viewport until a size
                    // for the new session arrives.
                    dualSessionWidth = 0;
                    dualSessionHeight = 0;
                    startDualSession(current, sessionId, displayId, generation, true);
                    return;
                }
                applyDualSessionViewport();
                // Retries with the current generation only when nothing has started and no retry
                // is already queued.
                if (!dualSessionStarted && dualSessionRetryTask == null) {
                    startDualSession(current, sessionId, displayId, dualSessionGeneration, true);
                }
            } else {
                // A blank or missing session id tears the dual session down.
                stopDualSession();
            }
        }
    }

    @Override
    public final void onSessionSizeChanged(String sessionId, int width, int height) {
        ConnectionFactory current = connection;
        if (current != null) {
            applySessionSize(width, height, current, sessionId);
        }
    }

    public final SessionCloser getConnectionCallbackHandler() {
        SessionCloser sessionCloser = this.connectionCallbackHandler;
        if (sessionCloser == null) {
            Checks.throwUninitialized("connectionCallbackHandler");
            throw null;
        }
        return sessionCloser;
    }

    public final void refreshStreamLayout() {
        if (this.streamView != null && !isFinishing() && !isDestroyed()) {
            boolean hasTaskbar = false;
            if (!this.frameRateChangePending) {
                SecondScreenPanel2 hider = this.cursorHider;
                // A taskbar counts as present when the panel is showing, or when there is no panel
                // yet and the second screen preference is on. A pending frame rate change forces
                // it to false.
                if ((hider != null && hider.isShowing()) || (this.cursorHider == null && getPrefConfig().secondScreenEnabled)) {
                    hasTaskbar = true;
                }
            }
            if (!hasTaskbar) {
                // The surface size is only updated when there is no taskbar.
                SurfaceSize surfaceSize = getSurfaceSize();
                updateSurfaceSize(surfaceSize.width, surfaceSize.height, false);
            }
            updateCoverMode(hasTaskbar);

            getStreamView().post(new DelayedTask(10, this));
        }
    }

    public final void cancelActiveTask() {
        synchronized (this.lock) {
            ActiveTask task = this.activeTask;
            if (task != null) {
                task.cancel();
            }
            // Clearing happens under the same lock as the cancel, so no reader sees a cancelled
            // task still set.
            this.activeTask = null;
            this.activeSession2 = null;
        }
    }

    public final ConnectionHelper getControllerHandler() {
        ConnectionHelper controllerHandler = this.controllerHandler;
        if (controllerHandler == null) {
            Checks.throwUninitialized("controllerHandler");
            throw null;
        }
        return controllerHandler;
    }

    /** Fits the dual session's aspect ratio into the stream view, centered. */
    public final void applyDualSessionViewport() {
        int width = getStreamView().getWidth();
        int height = getStreamView().getHeight();
        int sessionWidth = dualSessionWidth;
        int sessionHeight = dualSessionHeight;
        ViewportRect rect;
        // Any zero dimension, such as before layout or before a size is reported, clears the
        // viewport.
        if (width > 0 && height > 0 && sessionWidth > 0 && sessionHeight > 0) {
            float sourceWidth = sessionWidth;
            float sourceHeight = sessionHeight;
            // For example, a 1080x1920 view with a 1920x1080 session gives scale 0.5625, a
            // 1080x607 rect, left 0 and top 656.
            float scale = Math.min(width / sourceWidth, height / sourceHeight);
            // Truncation can only shrink the size, and the clamp keeps each side between 1 and the
            // view size.
            int fittedWidth = ClampKt.coerceIn((int) (sourceWidth * scale), 1, width);
            int fittedHeight = ClampKt.coerceIn((int) (sourceHeight * scale), 1, height);
            rect = new ViewportRect((width - fittedWidth) / 2, (height - fittedHeight) / 2, fittedWidth, fittedHeight);
        } else {
            rect = null;
        }
        if (rect == null) {
            getStreamView().clearViewport();
            return;
        }
        StreamView view = getStreamView();
        int left = rect.left;
        int top = rect.top;
        int rectWidth = rect.width;
        int rectHeight = rect.height;
        view.viewportLeft = left < 0 ? 0 : left;
        view.viewportTop = top < 0 ? 0 : top;
        view.viewportWidth = rectWidth < 1 ? 1 : rectWidth;
        view.viewportHeight = rectHeight >= 1 ? rectHeight : 1;
    }

    public final void stopDualSession() {
        if (isSecondaryStream()) {
            String sessionId = dualSessionId;
            ConnectionFactory target = dualSessionConnection;
            if (sessionId != null && !StringUtil2.isBlank(sessionId) && target != null) {
                synchronized (SessionRestorer.lock) {
                    // A 0x0 size is recorded for this session under the registry lock before the
                    // local state is dropped.
                    SessionRestorer.registry.updateSize(0, 0, target, sessionId);
                }
            }
        }
        // The generation is bumped here too, so work from any earlier start no longer matches.
        dualSessionGeneration += 1L;
        dualSessionStarted = false;
        GameTask retryTask = dualSessionRetryTask;
        if (retryTask != null) {
            // A retry that is still queued on the decor view must not fire after the stop.
            getWindow().getDecorView().removeCallbacks(retryTask);
        }
        dualSessionRetryTask = null;
        dualSessionConnection = null;
        dualSessionId = null;
        dualSessionDisplayId = -1L;
        dualSessionWidth = 0;
        dualSessionHeight = 0;
        if (streamView != null) {
            getStreamView().clearViewport();
        }
    }

    public final Display getTargetDisplay() {
        ExternalDisplayState state = this.displayState;
        if (state != null) {
            if (state.hasDisplay) {
                Display display = (Display) state.display;
                if (display != null) {
                    return display;
                }
            }
            // Without an external display, the state's activity default display is used.
            return ((Activity) state.activity).getWindowManager().getDefaultDisplay();
        }
        return getWindowManager().getDefaultDisplay();
    }

    public final void captureStreamFrame() {
        ConnectionFactory connectionFactory = this.connection;
        // inputPaused must be false, so a second capture cannot start until this one has finished.
        if (connectionFactory != null && this.streamActive && !isFinishing() && !isDestroyed()
                && connectionFactory == this.connection && !this.inputPaused) {
            long j = this.startTime2;
            cancelPendingRecovery();
            // startTime is incremented to give each capture its own request id.
            long j2 = this.startTime + 1L;
            this.startTime = j2;
            // Set before any early return, so every path below counts as an in-flight capture.
            this.inputPaused = true;

            if (overlayImage != null) {
                this.lastMotionTime = j2;
                queueFrame(connectionFactory, j, j2);
                return;
            }
            long requestId = j2;
            CaptureCallback completionCallback = new CaptureCallback(this, j, connectionFactory, requestId, 0);
            // The view must be attached and larger than 1x1, or the callback gets false at once.
            if (getStreamView().isAttachedToWindow() && getStreamView().getWidth() > 1 && getStreamView().getHeight() > 1) {
                clearStreamImage();
                Rect rect = new Rect();
                if (getStreamView().getGlobalVisibleRect(rect) && rect.width() > 1 && rect.height() > 1) {
                    int[] ints = new int[2];
                    getWindow().getDecorView().getLocationOnScreen(ints);
                    Rect rect2 = new Rect(rect);
                    // getGlobalVisibleRect is in screen coordinates, while PixelCopy takes a
                    // window-relative rect. Subtracting the decor view's screen position converts
                    // it.
                    rect2.offset(-ints[0], -ints[1]);
                    // ARGB_8888 uses 4 bytes per pixel, so a 1920x1080 rect needs about 8.3 MB.
                    Bitmap bitmap = Bitmap.createBitmap(rect2.width(), rect2.height(), Bitmap.Config.ARGB_8888);
                    PixelCopy.request(getWindow(), rect2, bitmap, new PixelCopyCallback(requestId, this, bitmap, completionCallback, rect), mainHandler);
                    return;
                }
                // A view that is off screen or clipped to 1 pixel reports failure through the same
                // callback as a failed copy.
                completionCallback.onResult(Boolean.FALSE);
                return;
            }
            completionCallback.onResult(Boolean.FALSE);
        }
    }

    public final void scheduleCursorFrame() {
        if (this.cursorServiceManager != null && this.streamView != null && !isDestroyed()) {
            ConnectionObserver connectionObserver = this.connectionObserver;
            Long touchWhen;
            // Only the first caller after consumed is cleared takes pendingTime. Later calls post
            // nothing.
            synchronized (connectionObserver) {
                if (connectionObserver.consumed) {
                    touchWhen = null;
                } else {
                    connectionObserver.consumed = true;
                    touchWhen = connectionObserver.pendingTime;
                }
            }
            if (touchWhen != null) {
                long when = touchWhen;
                getStreamView().postOnAnimation(new CursorFrameTask(this, when, 0));
            }
        }
    }

    public final CursorOverlayHost getCursorServiceManager() {
        CursorOverlayHost cursorOverlayHost = this.cursorServiceManager;
        if (cursorOverlayHost == null) {
            Checks.throwUninitialized("cursorServiceManager");
            throw null;
        }
        return cursorOverlayHost;
    }

    public final void applyPanelLayout() {
        boolean taskbarVisible;
        if (!this.frameRateChangePending) {
            SecondScreenPanel2 secondScreenPanel2 = this.cursorHider;
            // Same taskbar rule as refreshStreamLayout.
            if ((secondScreenPanel2 == null || !secondScreenPanel2.isShowing()) && (this.cursorHider != null || !getPrefConfig().secondScreenEnabled)) {
                taskbarVisible = false;
            } else {
                taskbarVisible = true;
            }
        } else {
            taskbarVisible = false;
        }
        BindingHelper bindingHelper = new BindingHelper(this, getPrefConfig(), getStreamView(), 18);
        // The binding is applied only while finishing is set. Cover mode is updated either way.
        if (this.finishing) {
            bindingHelper.apply(taskbarVisible);
        }
        updateCoverMode(taskbarVisible);
    }

    public final void releaseStreamView() {
        // Off the main thread, this method reposts itself to the UI thread and returns.
        if (!Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runOnUiThread(new DelayedTask(4, this));
            return;
        }
        if (this.streamView == null) {
            return;
        }
        ViewParent parent = getStreamView().getParent();
        FrameLayout frameLayout = parent instanceof FrameLayout ? (FrameLayout) parent : null;
        if (frameLayout == null) {
            ensureMainThread();
            return;
        }
        // The getter throws when the field is unset, so the field is checked directly first.
        if (this.keyboardGamepadMapper != null) {
            // waits until the mapper is no longer in use
            synchronized (getKeyboardGamepadMapper()) {
            }
        }
        ensureMainThread();
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        if (isSecondaryStream()) {
            // A secondary stream swallows all generic motion.
            return true;
        }
        boolean touchpadFocus = false;
        // While video is ready, events from the touchpad device matched by name are consumed here
        // and never reach the views.
        if (isVideoReady()) {
            InputDevice inputDevice = motionEvent.getDevice();
            if (Checks.areEqual(inputDevice != null ? inputDevice.getName() : null, "CyberPalm Titan2 Touchpad Gamepad")) {
                touchpadFocus = true;
            }
        }
        if (touchpadFocus) {
            return true;
        }
        return super.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (isSecondaryStream()) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (isSecondaryStream()) {
            // Touches on a secondary stream go to the input session with no view attached.
            getInputSession().handleTouch((View) null, motionEvent);
            // Action 0 is ACTION_DOWN, so focus is restored once per gesture.
            if (motionEvent.getActionMasked() == 0) {
                restoreInputFocus(this);
            }
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final boolean isSurfaceValid(long j) {
        // An id from an earlier render session is never valid, even if the surface still is.
        if (j == this.renderSessionId) {
            SurfaceHolder surfaceHolder = this.surfaceHolder;
            if (surfaceHolder != null) {
                Surface surface = surfaceHolder.getSurface();
                if (surface != null) {
                    return surface.isValid();
                }
                return false;
            }
        }
        return false;
    }

    public final ExternalDisplayState getFloatBallHandler() {
        ExternalDisplayState externalDisplayState = this.floatBallHandler;
        if (externalDisplayState == null) {
            Checks.throwUninitialized("floatBallHandler");
            throw null;
        }
        return externalDisplayState;
    }

    public final void applyThemeToPanels() {
        ThemeColors colors = ViewportSolver.resolve(this);
        KeyboardControllerBase keyboard = KeyboardLayouts.current(this);

        PanelRenderer primary = streamSession;
        if (primary != null) {
            primary.applyTheme(colors);
            primary.applyKeyboard(keyboard);
        }

        ConnectionWaiter waiting = connectionWait;
        if (waiting != null) {
            PanelRenderer waitingTarget = waiting.getPanel();
            if (waitingTarget != null) {
                waitingTarget.applyTheme(colors);
                waitingTarget.applyKeyboard(keyboard);
            }
        }
    }

    public final Case resolveKeyboardCase() {
        CaseState stick = cursorState2;
        Case result = stick.mode;
        // LOWER is kept only while local input is active. Otherwise it switches to UPPER and the
        // stick is recentred to 0.5, 0.5.
        boolean xbox = result == Case.LOWER && !isLocalInputActive();
        if (xbox) {
            result = Case.UPPER;
            stick.mode = result;
            stick.x = 0.5f;
            stick.y = 0.5f;
        }
        return result;
    }

    public final void updateCoverMode(boolean hasTaskbar) {
        if (this.streamView == null) {
            return;
        }
        // Cover mode needs all four conditions: portrait, no taskbar, an enabled adaptive
        // viewport, and a host address equal to "v" after trimming, ignoring case.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean coverMode = false;
        StreamView view = getStreamView();
        AdaptiveViewport viewport = this.adaptivePanelViewport;
        boolean adaptive = viewport != null && viewport.enabled;
        String address = this.hostAddress;
        if (isPortrait && !hasTaskbar && adaptive && address != null) {
            String trimmed = StringUtil2.trim(address).toString();
            if (trimmed != null && trimmed.equalsIgnoreCase("v")) {
                coverMode = true;
            }
        }
        view.setCoverMode(coverMode);
    }

    public final InputSource getInputCaptureProvider() {
        InputSource inputSource = this.inputCaptureProvider;
        if (inputSource == null) {
            Checks.throwUninitialized("inputCaptureProvider");
            throw null;
        }
        return inputSource;
    }

    /** Sends a release for every mouse button that is still held. */
    public final void releasePendingMouseButtons() {
        PendingButtons state = this.sampler;
        List releases;
        // The counts are read and zeroed under the sampler lock, and the releases are sent after
        // the lock is released.
        synchronized (state) {
            List events = InputSourceFactory.newList();
            if (state.leftCount != 0) {
                events.add(new ButtonRelease(MouseSide.LEFT, false));
            }
            if (state.rightCount != 0) {
                events.add(new ButtonRelease(MouseSide.RIGHT, false));
            }
            state.leftCount = 0;
            state.rightCount = 0;
            releases = InputSourceFactory.build(events);
        }
        ListIterator iterator = releases.listIterator(0);
        while (iterator.hasNext()) {
            ButtonRelease change = (ButtonRelease) iterator.next();
            // LEFT maps to button 1 and RIGHT to button 3. Any other side stops the loop and skips
            // the remaining releases.
            int ordinal = change.side.ordinal();
            int button = 1;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    Assertions.unreachable();
                    return;
                }
                button = 3;
            }
            setKeyPressed((byte) button, change.pressed);
        }
    }

    public final void toggleSoftKeyboard() {
        Object systemService = getSystemService("input_method");
        InputMethodManager inputMethodManager = (InputMethodManager) systemService;
        StreamView target = getActiveStreamView();
        if (target == null) {
            target = getStreamView();
        }
        InsetsWrapper root = InsetsHelper.getRootInsets(target);
        // Insets type 8 is the IME.
        boolean imeVisible = root != null ? root.insets.isVisible(8) : false;
        if (imeVisible) {
            // Composing text is finished before the connection is closed and dropped.
            StreamInputConnection ic = target.inputConnection;
            if (ic != null && !ic.closed) {
                ic.finishComposing();
                ic.closeConnection();
            }
            target.inputConnection = null;
            inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
            target.post(new TaskRunner(23, target));
        } else {
            getWindow().setSoftInputMode(51);
            target.requestFocus();
            target.post(new ActionTask(target, this, inputMethodManager, 12));
        }
    }

    public final void bindUsbDriverService() {
        AudioManagerHelper audioManagerHelper = this.audioManagerHelper;
        // The previous helper is unbound first, so only one binding is held.
        if (audioManagerHelper != null) {
            audioManagerHelper.unbind();
        }
        (this.audioManagerHelper = new AudioManagerHelper(this, this)).controllerHandler = getControllerHandler();
        AudioManagerHelper audioManagerHelper2 = this.audioManagerHelper;
        if (audioManagerHelper2 != null) {
            Context context = audioManagerHelper2.context;
            // Flag 1 is BIND_AUTO_CREATE.
            context.bindService(new Intent(context, UsbDriverService.class), audioManagerHelper2.serviceConnection, 1);
        }
    }

    public final KeyboardGamepadMapper getKeyboardGamepadMapper() {
        KeyboardGamepadMapper keyboardGamepadMapper = this.keyboardGamepadMapper;
        if (keyboardGamepadMapper == null) {
            Checks.throwUninitialized("keyboardGamepadMapper");
            throw null;
        }
        return keyboardGamepadMapper;
    }

    public final void resetAllPanels() {
        PanelRenderer primary = streamSession;
        if (primary != null) {
            primary.reset();
        }

        ConnectionWaiter waiting = connectionWait;
        if (waiting != null) {
            PanelRenderer waitingTarget = (PanelRenderer) waiting.panel;
            if (waitingTarget != null) {
                waitingTarget.reset();
            }
        }

        SecondScreenPanel2 hider = cursorHider;
        if (hider != null) {
            hider.reset();
            SecondScreenPanel panel = hider.primaryPanel;
            if (panel != null) {
                PanelRenderer panelRenderer = panel.renderer;
                if (panelRenderer != null) {
                    panelRenderer.reset();
                }
                panel.reset();
            }
            SecondScreenPanel secondary = hider.secondaryPanel;
            if (secondary != null) {
                PanelRenderer secondaryRenderer = secondary.renderer;
                if (secondaryRenderer != null) {
                    secondaryRenderer.reset();
                }
                secondary.reset();
            }
        }
    }

    public final void togglePanel() {
        PanelRenderer clientState = getStreamHandler();
        if (clientState != null) {
            if (clientState.isVisible()) {
                clientState.hide();
            } else {
                clientState.show(ShowReason.EXPLICIT_USER_TOGGLE);
            }
        }
    }

    public final void showWindowScaleDialog(ConnectionFactory connectionFactory, ScaleDialog scaleDialog, DisplayScaleInfo scaleInfo) {
        Integer num = scaleInfo.current;
        Integer num2 = scaleInfo.recommended;
        // The preselected value is current, then recommended, then 100. With current null and
        // recommended 125, the option 125 is preselected and gets the recommended label.
        int intValue = num != null ? num.intValue() : num2 != null ? num2.intValue() : 100;
        String title = getString(R.string.ssk_windows_scale_title);
        String subtitle = getString(R.string.ssk_windows_scale_display, scaleInfo.displayName);
        Iterable g = (Iterable) scaleInfo.options;
        // The capacity falls back to 10 when the options collection has no known size.
        ArrayList result = new ArrayList(IterableSizes.sizeOrDefault(g, 10));
        for (Number number : (Iterable<Number>) g) {
            int value = number.intValue();
            String label;
            if (num2 != null && value == num2.intValue()) {
                label = getString(R.string.ssk_windows_scale_recommended, Integer.valueOf(value));
            } else {
                label = getString(R.string.ssk_windows_scale_percent, Integer.valueOf(value));
            }
            result.add(new ScaleOption(label, value == intValue, value));
        }
        scaleDialog.show(title, subtitle, result, new WindowScaleAction(intValue, this, connectionFactory, scaleDialog, scaleInfo));
    }

    public final InputDeviceHelper getKeyboardInputHandler() {
        InputDeviceHelper keyboardInputHandler = this.keyboardInputHandler;
        if (keyboardInputHandler == null) {
            Checks.throwUninitialized("keyboardInputHandler");
            throw null;
        }
        return keyboardInputHandler;
    }

    public final boolean tryReleaseFramegen() {
        FramegenCapture currentDecoder = this.decoder;
        if (currentDecoder == null) {
            // With no decoder there is nothing to release, so this counts as success.
            return true;
        }

        AtomicInteger atomicInteger = this.pendingRequests;
        // Snapshot of the request counter. Every later step checks that it has not moved.
        long initialGeneration = atomicInteger.get();

        ConnectionSession renderer = this.framegenRenderer;
        DisplayTracker session = this.framegenSession;
        DisplayTracker pendingTracker = null;

        if (renderer == null && session == null) {
            // All fields are re-read, so a decoder or session installed meanwhile blocks the
            // release.
            if (this.decoder == currentDecoder && atomicInteger.get() == initialGeneration && this.framegenRenderer == null && this.framegenSession == null) {
                releaseFramegenResources(currentDecoder, null);
                return true;
            }
        } else if (renderer != null && session != null && session.capture == currentDecoder && session.generation == initialGeneration) {
            FramegenDirectState eventQueue = this.eventQueue;
            DisplayTracker pending = (DisplayTracker) eventQueue.pending;
            if (pending != null) {
                // A pending tracker from another decoder or generation is ignored.
                if (pending.capture != currentDecoder || pending.generation != initialGeneration) {
                    pending = null;
                }
                if (pending != null) {
                    eventQueue.current = pending;
                    pendingTracker = pending;
                }
            }
            // The release completes only if the renderer accepts the decoder surface for this
            // generation.
            if (pendingTracker != null && renderer.attach((Surface) currentDecoder.surface, initialGeneration)) {
                return completeFramegenRelease(pendingTracker);
            }
        }
        // Any mismatch leaves everything in place and reports false.
        return false;
    }

    public final void setTouchInputEnabled(boolean z) {
        // Nothing is reset when the value is unchanged.
        if (this.isTouchEnabled != z) {
            if (this.touchInputHandler != null) {
                // Touch state is reset before the flag flips, so no gesture carries over between
                // modes.
                getTouchInputHandler().reset(true);
            }
            if (this.inputSession != null) {
                DeviceCallback inputSession = getInputSession();
                TouchTracker tracker = inputSession.touchTracker;
                tracker.active = false;
                tracker.startTime = 0L;
                inputSession.lastEventTime = 0L;
            }
            isTouchEnabled = z;
            SecondScreenPanel2 cursorHider = this.cursorHider;
            if (cursorHider != null) {
                cursorHider.onTouchModeChanged();
            }
        }
    }

    @Override
    public final void onSessionMessage(String str) {
        ConnectionFactory connectionFactory = this.connection;
        if (connectionFactory != null && isActiveInput(connectionFactory)) {
            getConnectionCallbackHandler();
        }
    }

    public final CursorStateFlow getCursorStateFlow() {
        return (CursorStateFlow) this.eventBus.getValue();
    }

    public final boolean completeFramegenRelease(DisplayTracker tracker) {
        ConnectionSession currentRenderer = this.framegenRenderer;
        Object trackerRenderer = tracker.renderer;
        FramegenCapture trackerDecoder = tracker.capture;

        // Every field must still match the tracker, or the release is abandoned.
        if (currentRenderer == trackerRenderer && this.framegenSession == tracker && this.decoder == trackerDecoder && this.pendingRequests.get() == tracker.generation) {
            FramegenDirectState eventQueue = this.eventQueue;
            if (Checks.areEqual((DisplayTracker) eventQueue.pending, tracker)) {
                // Both slots are cleared before the resources are released.
                eventQueue.pending = null;
                eventQueue.current = null;

                releaseFramegenResources(trackerDecoder, (ConnectionSession) trackerRenderer);
                return true;
            }
        }
        return false;
    }

    public final void closeConnectionTask() {
        try {
            ConnectionTask task = this.connectionTask;
            if (task != null) {
                MessageFormatter.close(task);
            }
        } catch (Exception ignored) {
        }
        this.connectionTask = null;
        this.inputChannel = null;
        this.isSurfaceReady = false;
        this.activeDisplays = EmptyItems.INSTANCE;
        this.lastSentTime = -1L;
        this.pressedKeys.clear();
        // Runs after isSurfaceReady is cleared, so every panel gets a null cursor state.
        updateOverlayVisibility();
    }

    @Override
    public final void onConnectionTerminated(int code) {
        ConnectionFactory connectionFactory = this.connection;
        if (connectionFactory != null) {
            reportTerminationError(connectionFactory, code);
        }
    }
}
