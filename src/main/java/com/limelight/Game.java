package com.limelight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.ui.StreamView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import unnamed.FramegenDirectState;
import unnamed.SessionCloser;
import unnamed.ActionCallback;
import unnamed.KeyboardGamepadMapper;
import unnamed.ConnectionMonitor;
import unnamed.ConnectionObserver;
import unnamed.StreamCoordinator;
import unnamed.ConnectionConfig;
import unnamed.EventBus;
import unnamed.GameTask;
import unnamed.PerformanceOverlay;
import unnamed.SessionInfo;
import unnamed.ConnectionSink;
import unnamed.ScreenSize;
import unnamed.ExternalDisplayState;
import unnamed.TransportState;
import unnamed.EventRouter;
import unnamed.AdaptiveViewport;
import unnamed.NotificationOverlay;
import unnamed.StringUtil2;
import unnamed.InputDeviceHelper;
import unnamed.StreamState;
import unnamed.GestureDetector2;
import unnamed.MenuController;
import unnamed.SessionRestorer;
import unnamed.VideoStats;
import unnamed.CursorOverlayHost;
import unnamed.MessageFormatter;
import unnamed.ConnectionHelper;
import unnamed.DelayedTask;
import unnamed.RangeIterator;
import unnamed.ConnectionWaiter;
import unnamed.AudioRenderer;
import unnamed.EmptyItems;
import unnamed.ImeCoordinator;
import unnamed.ClampKt;
import unnamed.ConfigMode;
import unnamed.BassEnergyHelper;
import unnamed.FramegenState;
import unnamed.SurfaceAttachTask;
import unnamed.FramegenCapture;
import unnamed.ConnectionState;
import unnamed.SampleWindow;
import unnamed.Case;
import unnamed.SequenceCounter;
import unnamed.CursorState;
import unnamed.InputSource;
import unnamed.CursorAnchor;
import unnamed.MediaItem;
import unnamed.DisplayListener;
import unnamed.IndexProgression;
import unnamed.GameCallback;
import unnamed.IndexRange;
import unnamed.PreferenceKeys;
import unnamed.DisplayTracker;
import unnamed.MicPermissionHelper;
import unnamed.StreamInputHandler;
import unnamed.DisplayReceiver;
import unnamed.DisplayList;
import unnamed.SwitchEnum;
import unnamed.AudioManagerHelper;
import unnamed.StreamConfig;
import unnamed.SecondScreenPanel2;
import unnamed.ShortcutKey;
import unnamed.StreamRegistry;
import unnamed.NamedThreadFactory;
import unnamed.Logger2;
import unnamed.InputSourceFactory;
import unnamed.ReadyFlag;
import unnamed.DisplayLayout;
import unnamed.InputListener;
import unnamed.LogHolder;
import unnamed.ConnectionHolder;
import unnamed.ClipboardSync;
import unnamed.PanelRenderer;
import unnamed.BindingHelper;
import unnamed.DeviceCallback;
import unnamed.CollectionUtil;
import unnamed.RendererState;
import unnamed.FramegenPrefs;
import unnamed.StreamTask;
import unnamed.InputAction;
import unnamed.ConfigHolder2;
import unnamed.StreamContext;
import unnamed.ConnectionListener2;
import unnamed.HostStore;
import unnamed.CommandSender;
import unnamed.Checks;

public class Game extends Activity implements SurfaceHolder.Callback, View.OnGenericMotionListener, View.OnTouchListener, ConnectionListener2, EvdevListener, View.OnSystemUiVisibilityChangeListener, InputListener, View.OnKeyListener {

    public static final Set ignoredStatusCodes = CollectionUtil.setOf(new Integer[]{400, 404, 501});
    public PanelRenderer panelRenderer;
    public String hostName;
    public StreamCoordinator streamCoordinator;
    public InputSource inputCaptureProvider;
    public boolean started;
    public ConfigHolder2 activeSession;
    public long connectStartTime;
    public boolean dualMode;
    public boolean dualSession;
    public Runnable pendingRunnable;
    public int frameCount;
    public StreamView streamView;
    public SessionInfo dualSessionInfo;
    public StreamView secondaryStreamView;
    public ConfigHolder2 dualInputA;
    public boolean hasLocalInput;
    public ConfigHolder2 dualInputB;
    public boolean isHostOnline;
    public boolean hasPendingFrame;
    public long lastInputTime;
    public Surface currentSurface;
    public MicPermissionHelper micPermissionHelper;
    public long lastSentTime;
    public boolean connectRequested;
    public ImageButton menuButton;
    public long lastCursorMoveTime;
    public boolean isPreparing;
    public boolean isTouchEnabled;
    public ScreenSize prefConfig;
    public NotificationOverlay notificationOverlay;
    public long lastFrameId;
    public DisplayLayout displayLayout;
    public PerformanceOverlay performanceOverlay;
    public boolean inputPaused;
    public SharedPreferences prefs;
    public CursorOverlayHost cursorOverlayHost;
    public GameTask overlayManager;
    public ConfigHolder2 connection;
    public ExternalDisplayState externalDisplayState;
    public ConfigHolder2 lastSession;
    public MenuController menuController;
    public String activeUrl;
    public ConnectionWaiter connectionWaiter;
    public Rect cropRect;
    public volatile StreamTask activeTask;
    public SessionCloser sessionCloser;
    public int dualWidth;
    public InputDeviceHelper inputDeviceHelper;
    public int dualHeight;
    public ConfigHolder2 inputSession;
    public KeyboardGamepadMapper gamepadMapper;
    public long lastRestoreTime;
    public volatile StreamContext streamContext;
    public boolean isSurfaceReady;
    public boolean isInPause;
    public ClipboardSync clipboardSync;
    public CommandSender videoRenderer;
    public boolean inputListenerRegistered;
    public long currentStreamId;
    public ImageView overlayImage;
    public boolean streamActive;
    public Surface activeSurface;
    public boolean isInputGrabbed;
    public CommandSender framegenRenderer;
    public boolean isHandshaking;
    public boolean isFrozen;
    public boolean isStopped;
    public ConnectionSink connectionSink;
    public AudioManagerHelper audioManagerHelper;
    public boolean attaching;
    public boolean hasSurface;
    public int displayRotation;
    public ExternalDisplayState secondaryDisplayState;
    public SwitchEnum mediaSession;
    public int previousInputMode;
    public SecondScreenPanel2 secondScreenPanel;
    public ConnectionHelper connectionHelper;
    public ConfigHolder2 candidateRenderTarget;
    public FramegenCapture decoder;
    public AdaptiveViewport adaptivePanelViewport;
    public StreamInputHandler streamInputHandler;
    public DisplayList appInfo;
    public boolean isReconnecting;
    public CommandSender commandSender;
    public boolean teardownStarted;
    public int attemptCount;
    public DisplayTracker displayTracker;
    public boolean finishRequested;
    public ConnectionConfig connectionConfig;
    public long sessionEpoch;
    public DeviceCallback deviceCallback;
    public boolean isConnected;
    public String hostAddress;
    public String appName;
    public boolean framegenSuspended;
    public GestureDetector2 gestureDetector;
    public boolean isInputGrabbed3;
    public boolean autoReconnect;
    public boolean crashReported;
    public boolean failureReported;
    public SurfaceHolder surfaceHolder;
    public WifiManager.WifiLock wifiLock;
    public EventRouter eventRouter;
    public WifiManager.WifiLock highPerfWifiLock;
    public boolean isAudioMuted;
    public String hostState;
    public HostStore hostStore;
    public boolean pendingStart;
    public long startTime;
    public int lastDecoderMode;
    public long streamStartTime;
    public boolean cursorMirrorApplied;
    public boolean toastsPaused;
    public long lastPacketTime;
    public boolean displayPrefsChanged;
    public boolean isPowerSaving;
    public long lastErrorTime;
    public AudioRenderer audioRenderer;
    public long pauseTime;
    public boolean isGamepadMode;
    public DisplayReceiver bridgeReceiver;
    public int attemptNumber;
    public DisplayListener displayListener;
    public boolean wasConnected;
    public String serverName;
    public boolean dualReadySent;
    public boolean inputCaptured;
    public String activeNetId;
    public boolean dualFailed;
    public BassEnergyHelper bassEnergyHelper;
    public StreamConfig streamConfig;
    public boolean inputEnabled;
    public boolean quitting;
    public ConnectionWaiter connectionUi;
    public float frameRate;
    public RendererState rendererState;
    public final ConnectionMonitor eventBus;
    public final EventBus eventBus2;
    public float mouseSensitivity;
    public long lastEventTime;
    public long lastMotionTime;
    public long lastAckAt;
    public long frameDeadline;
    public long lastFrameTime;
    public long awaitedFenceSeq;
    public final DelayedTask decoderTimeout;
    public final Handler mainHandler;
    public final GameCallback frameSink;
    public final ConnectionObserver connectionObserver;
    public final Handler mainHandler2;
    public final SampleWindow sampler;
    public final DelayedTask hideCursorTask;
    public final BindingHelper bindingsHelper;
    public List activeDisplays;
    public long activeDisplaysTime;
    public final HashSet pressedKeys;
    public final CursorState cursorState;
    public final ArrayList pendingEvents;
    public final ConnectionHolder activeInputGuard;
    public final Object lock;
    public final ConnectionObserver listeners;
    public boolean cursorVisible;
    public final ImeCoordinator imeCoordinator;
    public ReadyFlag sessionFlags;
    public final FramegenDirectState eventQueue;
    public final FramegenState displayInfo;
    public final ExecutorService backgroundExecutor;
    public final AtomicInteger pendingRequests;
    public final StreamRegistry hostPreferences;
    public final ConnectionState connectionState;
    public final VideoStats hostStats;
    public final TransportState bitrateTracker;
    public long lastDisplayId;
    public final CursorAnchor cursorState2;
    public final SequenceCounter idGenerator;
    public final DelayedTask deferredRunnable;

    public Game() {
        ActionCallback bl = new ActionCallback(1, this);
        this.eventBus = new ConnectionMonitor(bl);
        EventBus db = new EventBus();
        // Both coordinates are clamped to 0..1. The value 0.5 places the point at the centre.
        db.x = ClampKt.coerceIn(0.5f, 0.0f, 1.0f);
        db.y = ClampKt.coerceIn(0.5f, 0.0f, 1.0f);
        this.eventBus2 = db;
        this.mouseSensitivity = 1.0f;
        // These times and ids start at -1 rather than 0.
        this.lastEventTime = -1L;
        this.lastMotionTime = -1L;
        this.lastAckAt = -1L;
        this.frameDeadline = -1L;
        this.lastFrameTime = -1L;
        this.awaitedFenceSeq = -1L;
        this.decoderTimeout = new DelayedTask(0, this);
        // Runnables posted to this handler run on the main thread, whichever thread posts them.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.frameSink = new GameCallback(this, 3);
        this.connectionObserver = new ConnectionObserver();
        this.mainHandler2 = new Handler(Looper.getMainLooper());
        this.sampler = new SampleWindow(7);
        this.hideCursorTask = new DelayedTask(1, this);
        this.bindingsHelper = new BindingHelper(this, new ActionCallback(2, this));
        this.activeDisplays = EmptyItems.INSTANCE;
        this.activeDisplaysTime = -1L;
        this.pressedKeys = new HashSet<>();
        this.cursorState = new CursorState(this);
        this.pendingEvents = new ArrayList<>();
        this.activeInputGuard = new ConnectionHolder();
        this.lock = new Object();
        this.listeners = new ConnectionObserver();
        this.cursorVisible = true;
        this.imeCoordinator = new ImeCoordinator();
        this.sessionFlags = new ReadyFlag();
        this.eventQueue = new FramegenDirectState(29);
        FramegenState lh = new FramegenState();
        lh.mode = ConfigMode.NORMAL;
        this.displayInfo = lh;
        // With a single worker thread, background tasks run one at a time in submission order.
        ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
        service.getClass();
        this.backgroundExecutor = service;
        this.pendingRequests = new AtomicInteger(0);
        this.hostPreferences = new StreamRegistry();
        ConnectionState mb = new ConnectionState(9);
        mb.state = StreamState.ACTIVE;
        this.connectionState = mb;
        VideoStats ha = new VideoStats();
        // The stats timestamp starts at Long.MIN_VALUE, below any real timestamp.
        ha.timestamp = Long.MIN_VALUE;
        this.hostStats = ha;
        this.bitrateTracker = new TransportState();
        this.lastDisplayId = -1L;
        CursorAnchor o = new CursorAnchor();
        o.letterCase = Case.UPPER;
        o.x = 0.5f;
        o.y = 0.5f;
        this.cursorState2 = o;
        this.idGenerator = new SequenceCounter(1);
        this.deferredRunnable = new DelayedTask(2, this);
    }

    // Presses Ctrl, Alt, Shift and the shortcut key, then releases them in reverse order
    public static void sendModifierKeys(ConfigHolder2 config, ShortcutKey currentHudStyle) {
        // The shortcut key comes last, so all three modifiers are already down when it is pressed.
        int[] keyCodes = {162, 18, 160, currentHudStyle.keyCode};
        for (int i = 0; i < 4; i++) {
            config.sendKeyboardInput((short) keyCodes[i], (byte) 3, (byte) 0, (byte) 1);
        }
        IndexProgression range = new IndexRange(0, 3, 1);
        int step = -range.step;
        if (step != 0) {
            if (step != Integer.MIN_VALUE) {
                int first = range.first;
                int last = InputSourceFactory.getProgressionLastElement(first, 0, step);
                RangeIterator it = new RangeIterator(first, last, step);
                while (it.hasMore) {
                    config.sendKeyboardInput((short) keyCodes[it.nextInt()], (byte) 4, (byte) 0, (byte) 1);
                }
            } else {
                Logger2.throwIllegalArgument("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
            }
        } else {
            Logger2.throwIllegalArgument("Step must be non-zero.");
        }
    }

    public static boolean shouldEnableFrameGen(Game game) {
        SharedPreferences sharedPreferences = game.getSharedPreferences(PreferenceKeys.getPreferencesName(game), 0);
        sharedPreferences.getClass();
        int width = game.getPrefConfig().width;
        int height = game.getPrefConfig().height;
        int fps = game.getPrefConfig().fps;
        // Frame generation needs the master switch plus either doubling at this fps or the
        // adaptive option. Both dimensions must also be positive.
        return FramegenPrefs.isEnabled(sharedPreferences) && (FramegenPrefs.isDoublingEnabled(sharedPreferences, fps)
                || sharedPreferences.getBoolean("checkbox_framegen_adaptive_enabled", false)) && width > 0 && height > 0
                && (long) width * height <= 6553600L;
    }

    public static String formatBitrate(int kbps) {
        // The default locale decides the decimal separator, so 15500 kbps gives "15.5 Mbps" or
        // "15,5 Mbps".
        return String.format(Locale.getDefault(), "%.1f Mbps",
                Arrays.copyOf(new Object[]{Float.valueOf(kbps / 1000.0F)}, 1));
    }

    public static int getTargetFrameRate(Game game) {
        SharedPreferences sharedPreferences = game.getSharedPreferences(PreferenceKeys.getPreferencesName(game), 0);
        sharedPreferences.getClass();
        int fps = game.getPrefConfig().fps;
        // With doubling on, 60 fps targets 120. With only the adaptive option enabled, the target
        // stays at the configured fps.
        return FramegenPrefs.isEnabled(sharedPreferences) && FramegenPrefs.isDoublingEnabled(sharedPreferences, fps) ? fps * 2 : fps;
    }

    public static void applyImmersiveMode(Game game) {
        // isInMultiWindowMode exists only from API 24, so the version check must come first. In
        // multi-window mode a different flag set is applied.
        if (Build.VERSION.SDK_INT >= 24 && game.isInMultiWindowMode()) {
            game.getWindow().getDecorView().setSystemUiVisibility(256);
            return;
        }
        game.getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public static void applyHdrColorMode(Game game, boolean hasVideo) {
        try {
            FramegenCapture capture = game.decoder;
            int defaultMode = 0;
            int framegenActive;
            // Frame generation counts as active unless it is suspended and when either a capture
            // already exists or the preferences would enable it. The HDR branch below runs only
            // while it is inactive.
            if (capture == null && !shouldEnableFrameGen(game) || game.framegenSuspended) {
                framegenActive = 0;
            } else {
                framegenActive = 1;
            }
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 29) {
                game.getWindow().setColorMode(hasVideo && framegenActive == 0 ? 2 : defaultMode);
            }
            WindowManager.LayoutParams attributes = game.getWindow().getAttributes();
            if (hasVideo && framegenActive == 0) {
                if (game.getPrefConfig().maxBrightnessInHdr) {
                    attributes.screenBrightness = 1.0F;
                }
                if (sdk >= 24) {
                    game.getWindow().addFlags(Integer.MIN_VALUE);
                }
            } else {
                // Setting -1 clears the brightness override so the system brightness applies
                // again.
                attributes.screenBrightness = -1.0F;
            }
            game.getWindow().setAttributes(attributes);
        } catch (Exception e) {
            String message = MessageFormatter.concat("Failed to notify ColorOS system HDR status: ", e.getMessage());
            LogHolder.LOGGER.warning(message);
        }
    }

    public static void handleFirstFrame(Game game, ConfigHolder2 config, long streamId) {
        // Nothing happens unless the frame belongs to the active input, the current stream
        // generation and a live activity. Late frames from a replaced stream are dropped here.
        if (game.isActiveInput(config) && game.isActiveGeneration(streamId) && !game.isFinishing() && !game.isDestroyed()) {
            ConnectionWaiter waiter = game.connectionWaiter;
            if (waiter != null) {
                waiter.cancel();
            }
            game.connectionWaiter = null;
            if (game.isDualStream()) {
                ReadyFlag flags = game.sessionFlags;
                boolean active = game.isActiveInput(config);
                boolean current = game.isActiveGeneration(streamId);
                long currentStreamId = game.currentStreamId;
                boolean dualFailed = game.dualFailed;
                // The ready flag is set at most once per session, and only for the current stream
                // id of a dual session that has not already failed.
                if (!flags.ready && active && current && !dualFailed && streamId == currentStreamId) {
                    flags.ready = true;
                    // dualReadySent keeps the ready broadcast to a single send. Later first frames
                    // fall through without broadcasting again.
                    if (game.isDualStream() && !game.dualReadySent) {
                        String sessionId = game.getIntent().getStringExtra("ThorDualSessionId");
                        ConfigHolder2 lowerEndpoint = game.connection;
                        String readyNonce = game.getIntent().getStringExtra("ThorDualReadyNonce");
                        // The session id, the ready nonce and the lower connection must all be
                        // present and non-blank. If any is missing, the session is reported as a
                        // dual failure instead of ready.
                        if (sessionId != null && !StringUtil2.isBlank(sessionId) && readyNonce != null && !StringUtil2.isBlank(readyNonce)
                                && lowerEndpoint != null) {
                            SessionRestorer.register(lowerEndpoint, sessionId);
                            game.startDualInput(game.dualWidth, game.dualHeight, lowerEndpoint, sessionId);
                            ConnectionState readiness = game.connectionState;
                            // The readiness state moves to READY only from WAITING_FIRST_FRAME.
                            // Any other state is left as it is.
                            if ((StreamState) readiness.state == StreamState.WAITING_FIRST_FRAME) {
                                readiness.pending = false;
                                readiness.state = StreamState.READY;
                            }
                            TransportState tracker = game.bitrateTracker;
                            tracker.attempts = 0;
                            tracker.secondary = null;
                            tracker.primary = null;
                            Runnable runnable = game.pendingRunnable;
                            if (runnable != null) {
                                game.getWindow().getDecorView().removeCallbacks(runnable);
                            }
                            game.pendingRunnable = null;
                            game.dualSessionInfo = null;
                            game.dualInputA = null;
                            game.dualInputB = null;
                            game.dualReadySent = true;
                            Intent intent = new Intent("com.limelight.action.THOR_DUAL_STREAM_STATUS");
                            // Setting the package limits delivery of the status broadcast to
                            // receivers in this app.
                            intent.setPackage(game.getPackageName());
                            intent.putExtra("ThorDualSessionId", sessionId);
                            intent.putExtra("ThorDualReadyNonce", readyNonce);
                            intent.putExtra("ThorDualStatus", "ready");
                            game.sendBroadcast(intent);
                            return;
                        }
                        game.reportDualFailure("lower input endpoint unavailable");
                        return;
                    }
                }
            } else if (!game.isDualStream() && game.isActiveInput(config) && game.streamActive) {
                game.isActiveGeneration(game.currentStreamId);
            }
        }
    }

    public static void restoreInputFocus(Game game) {
        if (game.isDualStream()) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Focus restores are throttled to one per 250 ms. elapsedRealtime is monotonic, so
            // wall-clock changes do not affect the throttle.
            if (elapsedRealtime - game.lastRestoreTime >= 250L) {
                game.lastRestoreTime = elapsedRealtime;
                game.dispatchInputAction(InputAction.RESTORE_INPUT_FOCUS);
            }
        }
    }

    public static final boolean isCurrentInput(Game game, ConfigHolder2 config) {
        // The comparison is by identity, so an equal but different holder does not count as
        // current.
        return game.streamActive && game.connection == config;
    }

    public static boolean isHdResolution(Game game, int width, int height) {
        return game.matchesResolution(width, height, 1280, 720);
    }

    public static ArrayList filterDisplays(ConfigHolder2 config, DisplayList displays) {
        Iterable items = (Iterable) displays.items;
        ArrayList list = new ArrayList<>();
        for (Object item : items) {
            // Items whose kind is "v" in any letter case are dropped. A new list is built and the
            // input list is left unchanged.
            if (!((MediaItem) item).kind.equalsIgnoreCase("v")) {
                list.add(item);
            }
        }
        if (!config.usesPhysicalDisplays()) {
            return list;
        }
        ArrayList withStableIds = new ArrayList<>();
        int size = list.size();
        int i = 0;
        while (i < size) {
            Object item = list.get(i);
            i++;
            // When physical displays are in use, only items with a stable id are kept. A warning
            // is logged if any were dropped.
            if (((MediaItem) item).stableId != null) {
                withStableIds.add(item);
            }
        }
        if (withStableIds.size() != list.size()) {
            LogHolder.LOGGER.warning("Float-ball omitted CyberBase physical displays without stable IDs");
        }
        return withStableIds;
    }

    public final void resetSessionState() {
        // Bumping the epoch makes isSessionCurrent reject any check that captured an earlier
        // epoch, so stale callbacks from the previous attempt are ignored.
        sessionEpoch += 1L;
        attemptCount++;
        isReconnecting = false;
        hasSurface = false;
        isInputGrabbed3 = false;
        mediaSession = null;
        candidateRenderTarget = null;
        appInfo = null;
        hostAddress = null;
        appName = null;
    }

    public final boolean isActiveInput(ConfigHolder2 config) {
        // Passing null throws here, since getClass needs an instance.
        config.getClass();
        ConnectionHolder holder = this.activeInputGuard;
        holder.getClass();
        // The guard and the current connection must both hold this exact instance. Matching only
        // one of them is not enough.
        return holder.connection == config && connection == config && !isFinishing() && !isDestroyed();
    }

    public final boolean canSendInput(ConfigHolder2 config, int keyCode) {
        // Both calls run before the && is evaluated, so the release is always sent even when the
        // press fails.
        boolean pressed = sendControlStatus(config, true, keyCode);
        boolean released = sendControlStatus(config, false, keyCode);
        return pressed && released;
    }

    public final void resetPauseState(boolean wasPaused) {
        System.nanoTime();
        isInPause = false;
        resetInputState();
    }

    public final boolean isSessionCurrent(ConfigHolder2 config, long epoch) {
        return epoch == sessionEpoch && streamActive && connection == config && !isFinishing() && !isDestroyed();
    }

    public final boolean sendControlStatus(ConfigHolder2 config, boolean pressed, int keyCode) {
        // Both the connection and the stream flag are checked again after sendKey, so true means
        // the key went out and the same stream was still current afterwards.
        return streamActive && connection == config && getKeyboardInputHandler().sendKey(pressed, (short) keyCode) == 0 && streamActive && connection == config;
    }

    public final void onSurfaceReady(SurfaceHolder holder, long epoch) {
        CommandSender renderer = videoRenderer;
        if (renderer != null) {
            FramegenCapture capture = this.decoder;
            if (capture != null) {
                Surface surface = holder.getSurface();
                if (surface != null) {
                    Surface captured = (Surface) capture.outputSurface;
                    int requestId = pendingRequests.get();
                    // The request count and the epoch are read now and handed to the task, so it
                    // carries the values from the moment of posting. If the renderer, decoder or
                    // surface is missing, nothing is posted.
                    postSurfaceTask(new SurfaceAttachTask(surface, this, renderer, capture, requestId, holder, epoch, captured));
                }
            }
        }
    }

    public final boolean isPendingReady(long frameId, long displayId, ConfigHolder2 config, String url) {
        ConfigHolder2 current = this.connection;
        if (current == null) {
            return false;
        }
        String storedUrl = this.activeUrl;
        if (storedUrl == null) {
            return false;
        }
        long lastFrame = this.lastFrameId;
        long lastDisplay = this.lastDisplayId;
        // These getClass calls throw on null, but they run only after the early returns. A null
        // argument therefore yields false rather than an exception when there is no connection or
        // no stored url.
        config.getClass();
        url.getClass();
        // The connection is matched by identity and the url by value. The frame and display ids
        // must both equal the last recorded ones.
        return lastFrame == frameId && current == config && Checks.areEqual(storedUrl, url) && lastDisplay == displayId && !isFinishing() && !isDestroyed();
    }
}
