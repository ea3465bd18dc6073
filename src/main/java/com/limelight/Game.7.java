package com.limelight;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Rational;
import android.util.SparseArray;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;
import com.limelight.services.StreamNotificationService;
import com.limelight.ui.StreamView;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import unnamed.AdaptiveViewport;
import unnamed.BasicUiEvent;
import unnamed.ActivityUtils;
import unnamed.ChainedTask;
import unnamed.Checks;
import unnamed.ConnectionCommand;
import unnamed.ConnectionListener;
import unnamed.ConnectionUi;
import unnamed.ControllerContext;
import unnamed.ControllerHandler;
import unnamed.ControllerLayout;
import unnamed.CustomKeyListener;
import unnamed.DecoderRenderer;
import unnamed.DisplayInfo;
import unnamed.DisplayList;
import unnamed.FencePool;
import unnamed.FileTransferTask;
import unnamed.FramegenCapture;
import unnamed.FramegenMode;
import unnamed.FramegenSession;
import unnamed.FramegenSettings;
import unnamed.FramegenState;
import unnamed.GameLog;
import unnamed.GameTask;
import unnamed.GamepadState;
import unnamed.HdrUiTask;
import unnamed.InputDispatcher;
import unnamed.InputListener;
import unnamed.KeyboardCallback;
import unnamed.KeyboardPanel;
import unnamed.MainThread;
import unnamed.MotionSensorListener;
import unnamed.NotificationOverlayManager;
import unnamed.OnScreenControls;
import unnamed.OrientationManager;
import unnamed.OverlayPanel;
import unnamed.PanZoomHandler;
import unnamed.PerformanceOverlay;
import unnamed.PointerOverlay;
import unnamed.PrefConfig;
import unnamed.RenderSizeTask;
import unnamed.RenderTargetResult;
import unnamed.ServerType;
import unnamed.SessionMonitor;
import unnamed.ShowMessageTask;
import unnamed.StreamConnection;
import unnamed.StreamController;
import unnamed.StreamLifecycle;
import unnamed.MessageFormatter;
import unnamed.SurfaceCallbacks;
import unnamed.SystemUiHelper;
import unnamed.TransferDoneTask;
import unnamed.TransferHandler;
import unnamed.TransportState;
import unnamed.UiEvent;
import unnamed.VirtualController;
import unnamed.ZoomGesture;
import unnamed.ZoomResetTask;
import unnamed.StringUtil2;
import unnamed.ClampKt;

/**
 * Activity hosting one stream. Many handlers return early for a secondary stream.
 */
public class Game extends Activity implements SurfaceHolder.Callback,
        View.OnGenericMotionListener, View.OnTouchListener, ConnectionListener,
        EvdevListener, View.OnSystemUiVisibilityChangeListener, InputListener,
        View.OnKeyListener {

    public KeyboardPanel virtualKeyboard;
    public boolean customKeysEnabled;
    public StreamConnection deferredConnection;
    public StreamConnection handedOffConnection;
    public OverlayPanel overlayPanel;
    public PrefConfig prefConfig;
    public NotificationOverlayManager notificationOverlayManager;
    public OrientationManager orientationManager;
    public PerformanceOverlay performanceOverlay;
    public StreamConnection connection;
    public DecoderRenderer videoRenderer;
    public long renderSessionId;
    public ImageView overlayImage;
    public boolean connected;
    public boolean autoEnterPip;
    public boolean attached;
    public int lastRenderWidth;
    public int lastRenderHeight;
    public PointerOverlay pointerOverlay;
    public StreamConnection displayListConnection;
    public FramegenCapture framegenCapture;
    public AdaptiveViewport adaptiveViewport;
    public StreamController streamController;
    public DisplayList displayList;
    public DecoderRenderer framegenRenderer;
    public FramegenSession framegenSession;
    public OnScreenControls onScreenControls;
    public PanZoomHandler panZoomHandler;
    public String activeDisplayName;
    public String activeDisplayKey;
    public boolean hdrEnabled;
    public UiEvent lastUiEvent;
    public ZoomGesture zoomGesture;
    public long lastInputTime;
    public boolean pointerCaptured;
    public int openDialogCount;
    public String hostName;
    public String appName;
    public VirtualController virtualController;
    public final SessionMonitor sessionMonitor;
    public final SurfaceCallbacks surfaceCallbacks;
    public float zoomScale;
    public long lastFrameTime;
    public final GameTask deferredTask;
    public final Handler handler;
    public final ZoomResetTask zoomResetTask;
    public final InputDispatcher inputDispatcher;
    public List customKeys;
    public final CustomKeyListener customKeyListener;
    public final FramegenState framegenState;
    public final AtomicInteger framegenGeneration;
    public final StreamLifecycle streamLifecycle;

    /**
     * The accessors of this form throw instead of returning null, so callers need no null check.
     * The throw null line keeps the method from falling through if the call above returns.
     */
    public final NotificationOverlayManager getNotificationOverlayManager() {
        NotificationOverlayManager manager = notificationOverlayManager;
        if (manager == null) {
            Checks.throwUninitialized("notificationOverlayManager");
            throw null;
        }
        return manager;
    }

    public final void releaseFramegenResources(FramegenCapture capture, DecoderRenderer framegenRenderer) {
        // The generation counter is bumped on every call, before any teardown and even when the
        // capture was already released, so it changes on each release request.
        framegenGeneration.incrementAndGet();

        ImageReader reader = (ImageReader) capture.imageReader;
        // The compare-and-set lets only the first caller close the reader and quit the threads;
        // repeat or concurrent calls skip straight to clearing the fields.
        if (((AtomicBoolean) capture.released).compareAndSet(false, true)) {
            try {
                // The listener is detached before the fences and the reader are closed, so no new
                // image callback is routed during teardown. Any Throwable from this block is only
                // logged, and the threads below are still asked to quit.
                reader.setOnImageAvailableListener(null, null);
                ((FencePool) capture.fencePool).closeAll();
                reader.close();
            } catch (Throwable t) {
                Log.w("Framegen", "ImageReader.close failed: " + t.getMessage());
            }
            ((HandlerThread) capture.captureThread).quitSafely();
            ((HandlerThread) capture.closeThread).quitSafely();
        }

        // References and counters are cleared even when the capture had already been released,
        // leaving the state at NORMAL mode with every size and frame count at zero.
        this.framegenCapture = null;
        this.framegenRenderer = null;
        this.framegenSession = null;

        FramegenState state = this.framegenState;
        state.session = null;
        state.mode = FramegenMode.NORMAL;
        state.inputWidth = 0;
        state.inputHeight = 0;
        state.outputWidth = 0;
        state.outputHeight = 0;
        state.generatedFrames = 0;
        state.droppedFrames = 0;

        // This is the parameter, not the field, which was set to null above; the renderer passed
        // in is the one told to turn frame generation off.
        if (framegenRenderer != null) {
            framegenRenderer.setFramegenEnabled(false);
        }

        dispatchUiEvent(new BasicUiEvent(4));
    }

    public final void updateActiveDisplay(DisplayList latest) {
        // First enabled display with a usable size
        DisplayInfo active = null;
        // If no display matches, both the name and the key become null, which counts as a change
        // when either was set before.
        for (Object element : (Iterable<?>) latest.displays) {
            DisplayInfo info = (DisplayInfo) element;
            if (info.enabled && info.width > 1 && info.height > 1) {
                active = info;
                break;
            }
        }

        String displayName = null;
        if (active != null) {
            // A blank name after trimming is treated the same as no name.
            String trimmed = StringUtil2.trim(active.name).toString();
            if (trimmed != null && trimmed.length() > 0) {
                displayName = trimmed;
            }
        }

        String displayKey = null;
        if (active != null) {
            Object id = active.id;
            // The key combines the id (or the index tagged "index:" when the id is null), the size
            // and the name, so a resize or rename of the same display counts as a change. For
            // example, id A at 1920x1080 named Main gives A:1920x1080:Main.
            Object prefix = id == null ? MessageFormatter.concat("index:", active.index) : id;
            String nameSuffix = displayName == null ? "" : displayName;
            displayKey = ActivityUtils.closeWith(
                    new StringBuilder().append(prefix).append(":").append(active.width).append("x").append(active.height),
                    ":", nameSuffix);
        }

        // onActiveDisplayChanged runs only when the key or the name actually differs.
        if (Checks.areEqual(displayKey, activeDisplayKey) && Checks.areEqual(displayName, activeDisplayName)) {
            return;
        }

        activeDisplayName = displayName;
        activeDisplayKey = displayKey;
        onActiveDisplayChanged();
    }

    @Override
    public final void onRenderSizeChanged(int renderWidth, int renderHeight) {
        // Round both dimensions down to even values
        int width = renderWidth & ~1;
        int height = renderHeight & ~1;

        // Undo the render scale percentage
        if (getPrefConfig().renderScale != 100) {
            // The integer division truncates before the low bit is cleared. At 50 percent, 960
            // becomes 1920. At 75 percent, 1000 becomes 1333 and then 1332.
            width = width * 100 / getPrefConfig().renderScale & ~1;
            height = height * 100 / getPrefConfig().renderScale & ~1;
            getPrefConfig();
        }

        OrientationManager rotation = getOrientationManager();
        int orientation = rotation.orientation;
        // An orientation of -1 is resolved only while the manager is enabled and has a lock
        // target. In every branch a square size counts as 0, because the tests use a strict
        // greater-than.
        if (orientation == -1 && rotation.enabled && rotation.lockTarget != null) {
            if (rotation.autoOrientation) {
                if (rotation.matchDisplay) {
                    Display display = (Display) rotation.displaySupplier.get();
                    Point currentSize = new Point();
                    display.getRealSize(currentSize);
                    int currentLandscape = currentSize.x > currentSize.y ? 1 : 0;
                    // On a mismatch a rotation is requested and the orientation stays -1, so it is
                    // decided again on a later call.
                    if (currentLandscape != (width > height ? 1 : 0)) {
                        rotation.requestRotation();
                    } else if (rotation.orientation == -1) {
                        rotation.orientation = currentLandscape;
                    }
                } else {
                    rotation.orientation = width > height ? 1 : 0;
                }
            } else {
                rotation.orientation = rotation.configuredWidth > rotation.configuredHeight ? 1 : 0;
            }
        }

        // This early return comes after the orientation handling, so a repeated size still
        // resolves a pending orientation.
        if (lastRenderWidth == width && lastRenderHeight == height) {
            return;
        }
        lastRenderWidth = width;
        lastRenderHeight = height;

        DecoderRenderer frameGenerator = videoRenderer;
        // The preferred size is overwritten only while the renderer has no positive source size.
        if (frameGenerator == null || frameGenerator.sourceWidth <= 0 || frameGenerator.sourceHeight <= 0) {
            getPrefConfig().width = width;
            getPrefConfig().height = height;
        }

        if (connected) {
            DecoderRenderer session = videoRenderer;
            if (session != null) {
                AtomicInteger state = session.reconfigureState;
                int currentWidth = session.renderWidth;
                if (width != currentWidth || height != session.renderHeight) {
                    // With useSourceBounds, the limit is the larger of the current render size and
                    // the source size. For example, current 1280x720 with source 1920x1080 lets
                    // 1600x900 pass without a reconfigure, but 2560x1440 triggers one.
                    int maxWidth = session.useSourceBounds ? Math.max(currentWidth, session.sourceWidth) : currentWidth;
                    int currentHeight = session.renderHeight;
                    int maxHeight = session.useSourceBounds ? Math.max(currentHeight, session.sourceHeight) : currentHeight;
                    boolean grows = width > maxWidth || height > maxHeight;

                    session.renderWidth = width;
                    session.renderHeight = height;

                    // Only growth past those bounds asks the decoder to reconfigure; shrinking
                    // just records the new size.
                    if (grows) {
                        session.reconfigureRetries = 0;
                        // The state moves to 2 from either 0 or 1; any other value is left as it
                        // is.
                        if (!state.compareAndSet(0, 2)) {
                            state.compareAndSet(1, 2);
                        }
                    }
                }
            }
        }

        boolean landscape = width > height;
        runOnUiThread(new RenderSizeTask(this, width, height, landscape));
    }

    public final KeyboardPanel getVirtualKeyboard() {
        // The keyboard is built lazily. The method returns null while the container is absent, and
        // building is tried again on the next call.
        if (virtualKeyboard == null) {
            FrameLayout container = (FrameLayout) findViewById(R.id.virtual_full_keyboard_container);
            if (container != null) {
                KeyboardPanel keyboard = new KeyboardPanel(container, new KeyboardCallback(this), this, 24);
                keyboard.applyStyle(getInputPrefs().keyboardStyle);
                boolean useCustomKeys = customKeysEnabled;
                // The custom key listener is attached only when custom keys are enabled.
                keyboard.setCustomKeys(useCustomKeys, (Collection) customKeys, useCustomKeys ? customKeyListener : null);
                virtualKeyboard = keyboard;
            }
        }
        return virtualKeyboard;
    }

    public final void ensureMainThread() {
        // On the main looper this does nothing; elsewhere the task is posted to the UI thread.
        if (!Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            runOnUiThread(new GameTask(5, this));
        }
    }

    public final RenderTargetResult acquireRenderTarget(SurfaceHolder holder) {
        DecoderRenderer frameGenerator = videoRenderer;
        RenderTargetResult result;
        if (frameGenerator != null) {
            result = frameGenerator.acquireTarget(holder, renderSessionId);
        } else {
            result = null;
        }
        // The result is returned unchanged in every branch. A missing renderer yields null, which
        // triggers neither a reconnect nor a warning.
        if (result == RenderTargetResult.RECONNECT_REQUIRED) {
            GameLog.logger.warning("Render-target handoff requires controlled decoder reconnect");
            // A secondary stream hands the render target to its live connection, or to the
            // deferred one when none is live, instead of reconnecting itself.
            if (isSecondaryStream()) {
                StreamConnection target = connection;
                handOffRenderTarget(target == null ? deferredConnection : target, renderSessionId);
                return result;
            }
            // The primary stream restarts only while it is connected and the activity is alive.
            // The renderer is stopped before streaming stops and the reconnect begins.
            if (connected && !isFinishing() && !isDestroyed()) {
                DecoderRenderer renderer = videoRenderer;
                if (renderer != null) {
                    renderer.stop();
                }
                stopStreaming();
                getConnectionUi().reconnect();
            }
        } else if (result == RenderTargetResult.REJECTED) {
            GameLog.logger.warning("Rejected stale or invalid render target");
            return result;
        }
        return result;
    }

    @Override
    public final void keyboardEvent(boolean down, short keyCode) {
        // Secondary streams drop all local keyboard and mouse input.
        if (isSecondaryStream()) {
            return;
        }
        getKeyboardInputHandler().sendKey(down, keyCode);
    }

    public final void stopStreamNotificationService() {
        int notificationId = StreamNotificationService.notificationId;
        Intent intent = new Intent(this, StreamNotificationService.class);
        intent.setAction("ACTION_STOP");
        // Exceptions from startService are swallowed; on newer Android it can throw while the app
        // is in the background.
        try {
            startService(intent);
        } catch (Exception ignored) {}
    }

    public final OrientationManager getOrientationManager() {
        OrientationManager manager = orientationManager;
        if (manager == null) {
            Checks.throwUninitialized("orientationManager");
            throw null;
        }
        return manager;
    }

    public final void sendControllerState(GamepadState state) {
        // Y axes are inverted before sending
        short leftStickY = (short) ClampKt.clamp(-state.leftStickY, -32768, 32767);
        short rightStickY = (short) ClampKt.clamp(-state.rightStickY, -32768, 32767);
        getControllerHandler().sendGamepadState(
                state.buttonFlags,
                state.leftStickX,
                leftStickY,
                state.rightStickX,
                rightStickY,
                state.leftTrigger,
                state.rightTrigger);
    }

    public final void onDisplayListReceived(StreamConnection source, DisplayList displays) {
        // Lists from a connection that is no longer current, from a server of another type, or
        // that arrive while disconnected are ignored.
        if (connected && connection == source && source.serverInfo.serverType == ServerType.CYBER_BASE) {
            this.displayListConnection = source;
            this.displayList = displays;
            updateActiveDisplay(displays);
        }
    }

    @Override
    public final void onHdrStateChanged(boolean enabled, byte[] dynamicMetadata) {
        this.hdrEnabled = enabled;
        // With HDR off the frame-generation mode is forced to 0, whatever the preference says.
        int mode = enabled ? getPrefConfig().framegenMode : 0;
        FramegenSettings.setMode(mode, isStreamModeActive(mode));

        DecoderRenderer frameGenerator = videoRenderer;
        if (frameGenerator != null) {
            AtomicInteger state = frameGenerator.reconfigureState;
            if (Build.VERSION.SDK_INT >= 24) {
                byte[] current = frameGenerator.hdrMetadata;
                // On API 24+, a stored value is replaced only when HDR is on with new metadata
                // that differs from it, so identical metadata never reconfigures. A stored value
                // is cleared when HDR turns off or arrives without metadata. Below 24 the metadata
                // is never touched.
                if (current == null || (enabled && dynamicMetadata != null)) {
                    if (enabled && dynamicMetadata != null && !Arrays.equals(current, dynamicMetadata)) {
                        frameGenerator.hdrMetadata = dynamicMetadata;
                        frameGenerator.reconfigureRetries = 0;
                        if (!state.compareAndSet(0, 2)) {
                            state.compareAndSet(1, 2);
                        }
                    }
                } else {
                    frameGenerator.hdrMetadata = null;
                    frameGenerator.reconfigureRetries = 0;
                    if (!state.compareAndSet(0, 2)) {
                        state.compareAndSet(1, 2);
                    }
                }
            }
        }
        // The HDR UI update runs only on API 29 and above.
        if (Build.VERSION.SDK_INT >= 29) {
            runOnUiThread(new HdrUiTask(this, enabled, 1));
        }
    }

    public final PanZoomHandler getPanZoomHandler() {
        PanZoomHandler zoomHandler = this.panZoomHandler;
        if (zoomHandler == null) {
            Checks.throwUninitialized("panZoomHandler");
            throw null;
        }
        return zoomHandler;
    }

    public final void resetZoom() {
        // The reset runs during a gesture, or when the scale is above 1.01, which allows some
        // float tolerance.
        if (zoomGesture != null || !(zoomScale <= 1.01F)) {
            zoomScale = 1.0F;
            // The pending reset task is cancelled only on the main thread; a call from another
            // thread leaves it queued.
            if (Checks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                handler.removeCallbacks(zoomResetTask);
            }
        }
    }

    public final void updatePictureInPictureParams() {
        if (!isSecondaryStream() && getPrefConfig().pipEnabled) {
            // Auto-enter is allowed only while connected with no dialog open. From API 31 this
            // goes straight to the system; on older versions it is only stored in autoEnterPip.
            boolean autoEnter = connected && openDialogCount == 0;
            if (Build.VERSION.SDK_INT >= 31) {
                setPictureInPictureParams(buildPictureInPictureParams(autoEnter));
                return;
            }
            autoEnterPip = autoEnter;
        }
    }

    @Override
    public final void mouseButtonEvent(int androidButtonIndex, boolean down) {
        if (isSecondaryStream()) {
            return;
        }
        byte button;
        // Indices 1 to 5 pass through unchanged; any other index is logged and dropped.
        if (androidButtonIndex == 1) {
            button = 1;
        } else if (androidButtonIndex == 2) {
            button = 2;
        } else if (androidButtonIndex == 3) {
            button = 3;
        } else if (androidButtonIndex == 4) {
            button = 4;
        } else if (androidButtonIndex == 5) {
            button = 5;
        } else {
            String message = MessageFormatter.concat("Unhandled button: ", androidButtonIndex);
            GameLog.logger.warning(message);
            return;
        }
        sendMouseButton(button, down);
    }

    @Override
    public final void mouseHScroll(byte amount) {
        if (isSecondaryStream()) {
            return;
        }
        // Horizontal scroll goes in the second argument, vertical scroll in the first.
        sendScroll((short) 0, (short) amount);
    }

    @Override
    public final void mouseMove(int x, int y) {
        if (isSecondaryStream()) {
            return;
        }
        StreamView streamView = getActiveStreamView();
        // Without an active stream view, positions are scaled against 1280x720.
        int streamWidth = streamView != null ? streamView.getStreamWidth() : 1280;
        int streamHeight = streamView != null ? streamView.getStreamHeight() : 720;
        sendMousePosition((short) x, (short) y, streamWidth, streamHeight);
    }

    @Override
    public final void mouseVScroll(byte amount) {
        if (isSecondaryStream()) {
            return;
        }
        sendScroll((short) amount, (short) 0);
    }

    @Override
    public final void onStreamMessage(String message) {
        StreamConnection target = connection;
        if (target != null && isActiveConnection(target)) {
            ConnectionUi ui = getConnectionUi();
            ui.activity.runOnUiThread(new ShowMessageTask(ui, target, message, 1));
        }
    }

    public final PictureInPictureParams buildPictureInPictureParams(boolean autoEnterEnabled) {
        // The aspect ratio comes from the preferred stream size, and the source hint is the stream
        // view's current bounds. The platform rejects aspect ratios outside its allowed range when
        // these params are applied.
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder()
                .setAspectRatio(new Rational(getPrefConfig().width, getPrefConfig().height))
                .setSourceRectHint(new Rect(
                        getStreamView().getLeft(),
                        getStreamView().getTop(),
                        getStreamView().getRight(),
                        getStreamView().getBottom()));

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 31) {
            builder.setAutoEnterEnabled(autoEnterEnabled);
            builder.setSeamlessResizeEnabled(true);
        }
        if (sdk >= 33) {
            // App name as title, host as subtitle; host alone becomes the title
            if (appName != null) {
                builder.setTitle(appName);
                if (hostName != null) {
                    builder.setSubtitle(hostName);
                }
            } else if (hostName != null) {
                builder.setTitle(hostName);
            }
        }
        return builder.build();
    }

    public final void handOffRenderTarget(StreamConnection target, long sessionId) {
        if (isSecondaryStream() && !isFinishing() && !isDestroyed()) {
            if ((TransportState) streamLifecycle.transportState != TransportState.TRANSPORT_TERMINATED) {
                startStream(target, sessionId);
            } else if (deferredConnection == null) {
                deferredConnection = target;
            }
            // A reconnect runs only when the target differs from the last one handed off, so
            // repeated handoffs to the same connection do not restart the stream.
            if (target != null && handedOffConnection != target) {
                handedOffConnection = target;
                DecoderRenderer frameGenerator = videoRenderer;
                if (frameGenerator != null) {
                    frameGenerator.stop();
                }
                stopStreaming();
                getConnectionUi().reconnect();
            }
            scheduleRelayout();
        }
    }

    public final void updateSurfaceSize(int requestedWidth, int requestedHeight, boolean fixedSize) {
        Point displaySize = new Point();
        getCurrentDisplay().getRealSize(displaySize);
        int screenWidth = displaySize.x;

        boolean exceedsDisplay = requestedWidth > screenWidth || requestedHeight > displaySize.y;
        boolean nativeDisplaySize = getPrefConfig().nativeDisplaySize;
        AdaptiveViewport viewport = adaptiveViewport;
        boolean adaptiveResize = viewport != null && viewport.active;
        String displayName = activeDisplayName;

        // A fixed buffer size is used only when the request fits the real display size. Anything
        // larger, or any case not matched below, falls back to layout sizing with the requested
        // aspect ratio.
        if (!exceedsDisplay) {
            if (fixedSize) {
                getStreamView().setDesiredAspectRatio(0.0);
                getStreamView().getHolder().setFixedSize(requestedWidth, requestedHeight);
                return;
            }
            if (nativeDisplaySize && adaptiveResize && displayName != null) {
                String normalizedName = StringUtil2.trim(displayName).toString();
                if (normalizedName != null && normalizedName.equalsIgnoreCase("v")) {
                    getStreamView().setDesiredAspectRatio(0.0);
                    getStreamView().getHolder().setFixedSize(requestedWidth, requestedHeight);
                    return;
                }
            }
        }

        getStreamView().getHolder().setSizeFromLayout();
        getStreamView().setDesiredAspectRatio((double) requestedWidth / requestedHeight);
        getStreamView().requestLayout();
    }

    @Override
    public final void onStreamRefresh() {
        StreamConnection current = this.connection;
        if (current != null) {
            refreshStream(current);
        }
    }

    public final PrefConfig getPrefConfig() {
        PrefConfig result = prefConfig;
        if (result == null) {
            Checks.throwUninitialized("prefConfig");
            throw null;
        }
        return result;
    }

    public final void applyStreamResolution() {
        AdaptiveViewport viewport = this.adaptiveViewport;
        if (viewport != null) {
            if (!viewport.active) {
                viewport = null;
            }
            if (viewport != null) {
                PrefConfig config = getPrefConfig();
                int width = viewport.width;
                int height = viewport.height;
                // Adaptive viewport sizes are raised to at least 1 before use.
                config.applyResolution(this, width < 1 ? 1 : width, height < 1 ? 1 : height);
                return;
            }
        }

        PrefConfig config = getPrefConfig();
        config.applyResolution(this, config.width, config.height);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is handled only for request code 31504 with RESULT_OK (-1) and a live
        // connection; otherwise the picked file is dropped without notice.
        if (requestCode == 31504 && resultCode == -1) {
            StreamConnection currentConnection = connection;
            if (currentConnection != null) {
                Handler mainHandler = MainThread.handler;
                TransferHandler transferHandler =
                        new TransferHandler(18, new ConnectionCommand(10, currentConnection.getClient()));
                if (data != null) {
                    Uri fileUri = data.getData();
                    if (fileUri != null) {
                        FileTransferTask transfer = new FileTransferTask(this, fileUri, transferHandler, 6);
                        TransferDoneTask onDone = new TransferDoneTask(5, this);
                        // The transfer runs on a daemon thread, off the UI thread, and does not
                        // keep the process alive on its own.
                        Thread worker = new Thread(new ChainedTask(transfer, 14, onDone));
                        worker.setName("cyberbase-txt-transfer");
                        worker.setDaemon(true);
                        worker.start();
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is routed to the navigation action instead of the default finish.
        dispatchNavigationAction();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        OrientationManager rotation = getOrientationManager();
        // A pending restore cancels everything queued on the rotation handler and falls back to
        // orientation 13, the platform constant SCREEN_ORIENTATION_FULL_USER.
        if (rotation.restorePending) {
            rotation.handler.removeCallbacksAndMessages(null);
            rotation.restorePending = false;
            rotation.activity.setRequestedOrientation(13);
        } else {
            rotation.refresh();
            if (rotation.autoOrientation && rotation.matchDisplay && rotation.lockTarget != null) {
                rotation.requestRotation();
            }
        }

        OnScreenControls controls = this.onScreenControls;
        if (controls != null) {
            controls.refresh();
        }

        VirtualController controller = this.virtualController;
        if (controller != null) {
            ControllerLayout layout = controller.getLayout();
            layout.refresh();
            layout.reposition();
        }

        // Below API 26 the picture-in-picture handling is skipped entirely, and the refreshes
        // after it still run.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean inPip = isInPictureInPictureMode();
            OnScreenControls pipControls = this.onScreenControls;
            if (inPip) {
                if (pipControls != null) {
                    pipControls.hide();
                }

                PerformanceOverlay overlay = performanceOverlay;
                if (overlay != null) {
                    View overlayView = overlay.view;
                    if (overlayView != null) {
                        overlayView.setVisibility(View.GONE);
                    }
                }

                NotificationOverlayManager notifications = getNotificationOverlayManager();
                notifications.suppressed = true;
                View card = (CardView) notifications.card;
                if (card != null) {
                    card.setVisibility(View.GONE);
                }

                OverlayPanel panel = overlayPanel;
                if (panel != null) {
                    panel.setVisible(false);
                }

                // Stop motion sensors while in picture-in-picture
                SparseArray controllers = getControllerHandler().controllers;
                int size = controllers.size();
                for (int i = 0; i < size; i++) {
                    ControllerContext context = (ControllerContext) controllers.valueAt(i);
                    ControllerHandler owner = context.owner;
                    // The poll task is removed for every controller. A zero motion event is sent
                    // only for the accelerometer, and only while the owning connection is open.
                    owner.handler.removeCallbacks(context.pollTask);
                    MotionSensorListener accelListener = context.accelListener;
                    if (accelListener != null) {
                        SensorManager manager = context.sensorManager;
                        if (manager != null) {
                            manager.unregisterListener(accelListener);
                        }
                        context.accelListener = null;
                        StreamConnection ownerConnection = owner.connection;
                        byte controllerNumber = (byte) context.controllerNumber;
                        if (!ownerConnection.closed) {
                            MoonBridge.sendControllerMotionEvent(controllerNumber, (byte) 2, 0.0F, 0.0F, 0.0F);
                        }
                    }
                    MotionSensorListener gyroListener = context.gyroListener;
                    if (gyroListener != null) {
                        SensorManager manager = context.sensorManager;
                        if (manager != null) {
                            manager.unregisterListener(gyroListener);
                        }
                        context.gyroListener = null;
                    }
                }

                SystemUiHelper.updateSystemUi(this, true, true);
            } else {
                if (pipControls != null) {
                    pipControls.show();
                }

                PerformanceOverlay overlay = performanceOverlay;
                if (overlay != null) {
                    View overlayView = overlay.view;
                    if (overlayView != null) {
                        overlayView.setVisibility(overlay.visibility);
                    }
                }

                // The suppressed flag is cleared before the card visibility is restored, because
                // the restore is skipped while the flag is set.
                getNotificationOverlayManager().suppressed = false;
                NotificationOverlayManager notifications = getNotificationOverlayManager();
                if (!notifications.suppressed) {
                    View card = (CardView) notifications.card;
                    if (card != null) {
                        card.setVisibility(notifications.visibility);
                    }
                }

                OverlayPanel panel = overlayPanel;
                if (panel != null) {
                    panel.setVisible(getPrefConfig().showPerfOverlay && !getPrefConfig().hidePerfOverlay);
                }

                // Resume the periodic controller work
                ControllerHandler controllerHandler = getControllerHandler();
                SparseArray controllers = controllerHandler.controllers;
                // The poll tasks are reposted one second later, and not at all while sensors are
                // paused.
                if (!controllerHandler.sensorsPaused) {
                    int size = controllers.size();
                    for (int i = 0; i < size; i++) {
                        ControllerContext context = (ControllerContext) controllers.valueAt(i);
                        context.owner.handler.postDelayed(context.pollTask, 1000L);
                    }
                }

                SystemUiHelper.updateSystemUi(this, true, false);
            }
        }

        PerformanceOverlay stats = performanceOverlay;
        if (stats != null && stats.view != null) {
            stats.refresh();
        }

        PointerOverlay pointer = this.pointerOverlay;
        if (pointer != null) {
            pointer.update(false);
        }

        onLayoutChanged();
    }
}
