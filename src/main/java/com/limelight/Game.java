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
import unnamed.StreamPreferences;
import unnamed.ExternalDisplayState;
import unnamed.TransportState;
import unnamed.EventRouter;
import unnamed.AdaptiveViewport;
import unnamed.NotificationOverlayManager;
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
import unnamed.SecondScreenPanel;
import unnamed.FloatBallCallback;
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
import unnamed.ActiveTask;
import unnamed.InputAction;
import unnamed.ConfigHolder2;
import unnamed.StreamContext;
import unnamed.ConnectionListener2;
import unnamed.HostStore;
import unnamed.ConnectionSession;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.view.Display;
import android.widget.Toast;
import com.limelight.nvstream.jni.MoonBridge;
import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Objects;
import unnamed.ModeIterator;
import unnamed.CodecForce;
import unnamed.HostAddress;
import unnamed.ErrorDialog;
import unnamed.BassVibrationListener;
import unnamed.MethodRef;
import unnamed.WindowUtils;
import unnamed.FramegenCaptureFactory;
import unnamed.ArrayUtils;
import unnamed.StreamSettings;
import unnamed.FrameSink;
import unnamed.StreamListener;
import unnamed.TargetModeConfig;
import unnamed.RateEntry;
import unnamed.ReceiverRegistry;
import unnamed.RemoteService;
import unnamed.TargetModeParser;
import unnamed.FrameListener;
import unnamed.RenderListener;
import unnamed.GlobalFlags;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import com.limelight.cyberpalm.R;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import unnamed.AdaptivePanelMode;
import unnamed.ChoiceLabel;
import unnamed.ColorScheme;
import unnamed.ConnectionDetails;
import unnamed.DisplayEntry;
import unnamed.DisplayState;
import unnamed.DisplayUtils;
import unnamed.EditionCheck;
import unnamed.EditionState;
import unnamed.FrameStatsTracker;
import unnamed.HostInfo;
import unnamed.InsetValues;
import unnamed.ItemSelectListener;
import unnamed.IterableSizes;
import unnamed.LeftTopInsets;
import unnamed.ModeChoice;
import unnamed.ModeClickHandler;
import unnamed.ModeItem;
import unnamed.ModeSelectorView;
import unnamed.ModeSwitchCallback;
import unnamed.OverlayController;
import unnamed.PointerTracker;
import unnamed.ResolutionOverride;
import unnamed.ResolutionSize;
import unnamed.RightBottomInsets;
import unnamed.RootInsets;
import unnamed.RootInsetsUtil;
import unnamed.ScrollState;
import unnamed.ThemeColors;
import unnamed.ThumbnailGridView;
import unnamed.UiSupport;
import unnamed.ViewportInfo;
import unnamed.ViewportResult;
import unnamed.ViewportRequest;
import android.content.ComponentName;
import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.limelight.services.KeyboardAccessibilityService;
import com.limelight.ui.CursorView;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;
import unnamed.AnalyticsManager;
import unnamed.AppUsageStore;
import unnamed.AudioMode;
import unnamed.AudioSupport;
import unnamed.CommandFallback;
import unnamed.CommandTask;
import unnamed.ComputerEntry;
import unnamed.ComputerHistory;
import unnamed.CyberBaseDisplayAction;
import unnamed.ControlRequest;
import unnamed.DualProxyAction;
import unnamed.FramegenSurfaceRequest;
import unnamed.FramegenTask;
import unnamed.HostIdentity;
import unnamed.HostType;
import unnamed.InputEpoch;
import unnamed.MicSessionSource;
import unnamed.MicStreamer;
import unnamed.NormalizedRect;
import unnamed.OverlayManager;
import unnamed.RegionRecoveryRequest;
import unnamed.RegionRecoveryTask;
import unnamed.RepeatingTask;
import unnamed.Result;
import unnamed.SessionAction;
import unnamed.SessionUiTask;
import unnamed.StreamInputRelay;
import unnamed.StreamStartHandler;
import unnamed.StreamStartUiTask;
import unnamed.TouchOverlayController;
import unnamed.ViewportController;
import unnamed.ZoomController;
import unnamed.ZoomIndicator;
import unnamed.ZoomSurface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import com.limelight.binding.input.advance_setting.superpage.SuperPageLayout;
import com.limelight.framegen.FramegenInterceptor;
import unnamed.Assertions;
import unnamed.Checks;
import unnamed.ConnectionErrorTask;
import unnamed.ConnectivityTask;
import unnamed.ControllerBinding;
import unnamed.ControllerBindingListener;
import unnamed.ControllerBridge;
import unnamed.ControllerMode;
import unnamed.DialogHolder;
import unnamed.DisplayChangeListener;
import unnamed.DisplayController;
import unnamed.DualInputReference;
import unnamed.DualInputSize;
import unnamed.ErrorHandler;
import unnamed.FenceFinishTask;
import unnamed.FrameFenceCallback;
import unnamed.FrameStats;
import unnamed.FramegenMetrics;
import unnamed.FramegenStats;
import unnamed.FramegenSupport;
import unnamed.GameUpdateTask;
import unnamed.ActionTask;
import unnamed.ModeState;
import unnamed.ModeSwitchTask;
import unnamed.NormalizedRegion;
import unnamed.Notices;
import unnamed.OrientationTask;
import unnamed.PageController;
import unnamed.PanelController;
import unnamed.PanelHolder;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import unnamed.PointerPosition;
import unnamed.ScreenSwitchTask;
import unnamed.StreamDimensions;
import unnamed.StreamInputConnection;
import unnamed.StreamOverlay;
import unnamed.TaskHolder;
import unnamed.VirtualController;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import com.limelight.binding.input.driver.UsbDriverService;
import unnamed.ButtonRelease;
import unnamed.CaptureCallback;
import unnamed.ConnectionTask;
import unnamed.CursorFrameTask;
import unnamed.CursorStateFlow;
import unnamed.DisplayScaleInfo;
import java.util.ListIterator;
import unnamed.InputOverlay;
import unnamed.KeyboardControllerBase;
import unnamed.KeyboardLayouts;
import unnamed.MouseSide;
import unnamed.PixelCopyCallback;
import unnamed.ScaleDialog;
import unnamed.ScaleOption;
import unnamed.ShowReason;
import unnamed.StatsOverlay;
import unnamed.SurfaceSize;
import unnamed.TaskRunner;
import unnamed.TouchTracker;
import unnamed.ViewportRect;
import unnamed.WindowScaleAction;
import android.app.PictureInPictureParams;
import android.media.ImageReader;
import android.os.HandlerThread;
import android.util.Rational;
import android.util.SparseArray;
import androidx.cardview.widget.CardView;
import com.limelight.services.StreamNotificationService;
import java.util.concurrent.atomic.AtomicBoolean;
import unnamed.BasicUiEvent;
import unnamed.ChainedTask;
import unnamed.UploadPayload;
import unnamed.ControllerContext;
import unnamed.ControllerLayout;
import unnamed.CustomKeyListener;
import unnamed.FencePool;
import unnamed.SwitchTask;
import unnamed.GameLog;
import unnamed.GamepadState;
import unnamed.HdrUiTask;
import unnamed.KeyboardCallback;
import unnamed.KeyboardPanel;
import unnamed.MainThread;
import unnamed.MotionSensorListener;
import unnamed.OnScreenControls;
import unnamed.OverlayPanel;
import unnamed.PanZoomHandler;
import unnamed.PointerOverlay;
import unnamed.RenderSizeTask;
import unnamed.RenderTargetResult;
import unnamed.StreamController;
import unnamed.SystemUiHelper;
import unnamed.CallbackAdapter;
import unnamed.EventSink;
import unnamed.TypedHolder;
import unnamed.UiEvent;
import unnamed.ZoomGesture;
import unnamed.ZoomResetTask;
import android.content.IntentFilter;
import android.app.ActivityOptions;
import android.hardware.input.InputManager;
import android.widget.TextView;
import java.util.EnumMap;
import unnamed.PerformanceItem;
import unnamed.PreferenceLoader;
import unnamed.SecondPanelConfig;
import unnamed.FloatBall;
import unnamed.GlRendererHelper;
import unnamed.LayoutChangeListener;
import unnamed.PerformanceItemView;
import unnamed.FloatBallAdapter;
import unnamed.Orientation;
import unnamed.PointerCaptureListener;
import unnamed.PlatformInit;
import androidx.core.app.NotificationManagerCompat;
import unnamed.PlatformType;
import unnamed.FloatBallController;
import unnamed.GameMenuHandler;
import unnamed.PerformanceItemSet;
import unnamed.InputBridgeLocal;
import unnamed.InputDeviceTracker;
import unnamed.DispatchRunnable;
import unnamed.StreamGlobals;
import unnamed.CursorCallback;
import unnamed.ConnectionRegistry;
import unnamed.ControllerState2;
import unnamed.AbsoluteTouchContext;
import unnamed.TrackpadTouchContext;
import unnamed.ActivityUtils;
import unnamed.FloatBallListener;
import unnamed.RecentAppStore;
import unnamed.LastSettingsHelper;
import unnamed.PerformanceRunnable;
import unnamed.SecondPanelState;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.RemoteException;
import java.util.logging.Logger;
import unnamed.DisplayHelper;
import unnamed.BuildInfo;
import unnamed.ServiceConnectionListener;
import unnamed.NotificationHelper;
import unnamed.ServiceConnector;
import unnamed.DeviceInfo2;
import unnamed.ShareHelper;
import unnamed.PendingKeys;
import unnamed.PreferenceHolder;
import android.os.VibratorManager;
import android.preference.PreferenceManager;
import java.util.concurrent.atomic.AtomicLong;
import unnamed.ControllerRef;
import unnamed.CoordinateMapper;
import unnamed.CoroutineContexts;
import unnamed.DecoderStats;
import unnamed.DisplayRegion;
import unnamed.FloatPair;
import unnamed.FramePacer;
import unnamed.IdMapping;
import unnamed.InputDeviceContext;
import unnamed.MainContext;
import unnamed.MappedPoint;
import unnamed.MicStats;
import unnamed.MicrophoneCapture;
import unnamed.SensorInputHandler;
import unnamed.SessionTask;
import unnamed.UiUtils;
import unnamed.UsbController;
import unnamed.UsbDeviceContext;
import unnamed.VibratorUtil;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.view.SurfaceView;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import unnamed.SizeScaler;
import unnamed.DeferredTask;
import unnamed.AudioSession;
import unnamed.FramegenConfig;
import unnamed.DelayedRunnable;
import unnamed.FramegenCallback;
import unnamed.NullAudioRenderer;
import unnamed.FallbackReason;
import unnamed.FramegenCaptureMode;
import unnamed.FramegenPrewarmTask;
import unnamed.AudioRendererImpl;
import unnamed.TaggedHolder;
import unnamed.ConnectionStartTask;
import unnamed.SurfaceFrameState;
import unnamed.FramegenInterceptorCompanion;
import unnamed.FrameState;
import unnamed.DisplayTarget;
import unnamed.FramegenParams;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import unnamed.ConfigHolder;
import unnamed.DialogAction;
import unnamed.FenceTask;
import unnamed.PanelOsMode;
import unnamed.RecoveryTask;
import unnamed.RenderTask;
import unnamed.ScheduleAction;
import unnamed.ScheduleResult;
import unnamed.StreamRenderer;
import unnamed.TargetSystem;

import unnamed.DisplayModeResponse;
import unnamed.ModeAction;
import unnamed.DisplayModeTask;
import unnamed.DisplaySwitchAck;
import unnamed.GestureAction;
import unnamed.InputBindings;
import unnamed.PanelClickListener;
import unnamed.ErrorResult;
import unnamed.Success;
import unnamed.RenderTargetToken;

/**
 * This activity hosts one stream and is its own surface, touch, motion, key and stream listener. A
 * dual stream skips local zoom, pointer capture and computer history, and reports its state
 * through broadcasts limited to this package. Work that can outlive a session checks the session
 * object and the stream generation before it touches fields.
 *
 * Streaming activity. It owns the connection, renderer, input handlers and the second-screen
 * panel, and rebuilds them together in tearDownSession.
 *
 * Activity hosting one stream. Many handlers return early for a secondary stream.
 *
 * Streaming activity for both the primary and a secondary stream; secondary streams skip
 * notification handling, orientation, input capture, bass vibration and overlays, and bail out
 * early when their display is missing.
 *
 * This activity hosts a stream session and receives surface, touch, motion, key, system UI and
 * connection callbacks. A secondary stream instance skips most session teardown.
 *
 * Activity that streams to one of two surfaces, the main stream view or the view on an external
 * display. The surface callbacks pick which holder is the active target and start, rebind or
 * suspend decoding to match.
 */
public class Game extends Activity implements SurfaceHolder.Callback, View.OnGenericMotionListener, View.OnTouchListener, ConnectionListener2, EvdevListener, View.OnSystemUiVisibilityChangeListener, InputListener, View.OnKeyListener {

    public static final Set ignoredStatusCodes = CollectionUtil.setOf(new Integer[]{400, 404, 501});
    public PanelRenderer panelRenderer;
    public String hostName;
    public StreamCoordinator streamCoordinator;
    public InputSource inputCaptureProvider;
    public boolean started;
    public SessionInfo activeSession;
    public long connectStartTime;
    public boolean dualMode;
    public boolean dualSession;
    public Runnable pendingRunnable;
    public int frameCount;
    public StreamView streamView;
    public StreamView secondaryStreamView;
    public ConfigHolder2 dualInputA;
    public boolean hasLocalInput;
    public ConfigHolder2 dualInputB;
    public boolean isHostOnline;
    public boolean hasPendingFrame;
    public long lastInputTime;
    public Surface currentSurface;
    public MicPermissionHelper frameGenerator;
    public long lastSentTime;
    public boolean connectRequested;
    public ImageButton menuButton;
    public long lastCursorMoveTime;
    public boolean isPreparing;
    public boolean isTouchEnabled;
    public StreamPreferences prefConfig;
    public NotificationOverlayManager notificationOverlay;
    public long lastFrameId;
    public DisplayLayout displayLayout;
    public PerformanceOverlay performanceOverlay;
    public boolean inputPaused;
    public SharedPreferences prefs;
    public CursorOverlayHost cursorServiceManager;
    public GameTask overlayManager;
    public ConfigHolder2 connection;
    public ExternalDisplayState audioOutput;
    public ConfigHolder2 lastSession;
    public MenuController encoder;
    public String activeUrl;
    public ConnectionWaiter connectionUi;
    public Rect cropRect;
    public volatile ActiveTask activeTask;
    public SessionCloser connectionCallbackHandler;
    public int dualWidth;
    public InputDeviceHelper inputListenerHelper;
    public int dualHeight;
    public DeviceCallback inputSession;
    public KeyboardGamepadMapper controller;
    public long lastRestoreTime;
    public volatile StreamContext streamContext;
    public boolean isSurfaceReady;
    public boolean isInPause;
    public ClipboardSync clipboardSync;
    public ConnectionSession videoRenderer;
    public boolean inputListenerRegistered;
    public long currentStreamId;
    public ImageView overlayImage;
    public boolean streamActive;
    public Surface activeSurface;
    public boolean isInputGrabbed;
    public ConnectionSession framegenRenderer;
    public boolean isHandshaking;
    public boolean isFrozen;
    public boolean isStopped;
    public ConnectionSink connectionSink;
    public AudioManagerHelper audioManagerHelper;
    public boolean attaching;
    public boolean hasSurface;
    public int displayRotation;
    public SwitchEnum mediaSession;
    public int previousInputMode;
    public SecondScreenPanel2 secondScreenPanel;
    public ConnectionHelper connectionHelper;
    public ConfigHolder2 candidateRenderTarget;
    public FramegenCapture decoder;
    public AdaptiveViewport adaptivePanelViewport;
    public StreamInputHandler touchInputHandler;
    public DisplayList appInfo;
    public boolean isReconnecting;
    public boolean teardownStarted;
    public int attemptCount;
    public DisplayTracker framegenSession;
    public boolean finishRequested;
    public ConnectionConfig connectionConfig;
    public long sessionEpoch;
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
    public DisplayReceiver displayReceiver;
    /** The primary's receiver of its lower stream's status and commands, while it runs one. */
    public DisplayReceiver bridgeReceiver;
    public int attemptNumber;
    public DisplayListener displayListener;
    public boolean wasConnected;
    public boolean dualReadySent;
    public boolean inputCaptured;
    public String activeNetId;
    public boolean dualFailed;
    public BassEnergyHelper bassEnergyHelper;
    public StreamConfig streamConfig;
    public boolean inputEnabled;
    public boolean quitting;
    public float frameRate;
    public RendererState decoderHelper;
    public final ConnectionMonitor eventBus;
    public final EventBus eventBus2;
    public float mouseSensitivity;
    public long lastEventTime;
    public long lastMotionTime;
    public long lastAckAt;
    public long frameDeadline;
    public long lastFrameTime;

    /**
     * Sequence number of the frame fence being waited on, or -1 when none is pending. finishFence
     * only acts on a matching value.
     */
    public long awaitedFenceSeq;
    public final DelayedTask decoderTimeout;
    public final Handler mainHandler;
    public final FrameSink frameSink;
    public final ConnectionObserver connectionObserver;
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
    public SharedPreferences tombstonePrefs;
    public ConnectionSession activeRenderer;
    public ConnectionConfig sessionState;
    public boolean framegenEnabled;
    public boolean captureStarted;
    public boolean connected;
    public boolean finishing;
    public EventRouter connectionInfo;
    public boolean constructing;
    public long startTime2;
    public ResolutionOverride resolutionOverride;
    public boolean modeSwitchPending;
    public SwitchEnum selectedDisplayMode;
    public OverlayController overlayController;
    public FrameStatsTracker frameStatsTracker;
    public boolean connecting;
    public final PointerTracker keysGoingUp;
    public long terminatedGeneration;
    public boolean nativePointerActive;
    public int recoveryRequestCount;
    public boolean uiReady;
    public StreamInputRelay inputRelay;
    public boolean zoomLocked;
    public boolean overlayVisible;
    public volatile MicStreamer micStreamer;
    public ConfigHolder2 micSession;
    public boolean inputModeReady;
    public boolean externalZoomControl;
    public boolean activityStarted;
    public boolean windowFocused;
    public ZoomIndicator zoomIndicator;
    public boolean cursorFollow;
    public ZoomSurface zoomSurface;
    public NormalizedRect visibleRegion;
    public AnalyticsManager analytics;
    public long streamStartTimeMs;
    public boolean inputActive;
    public long pausedDurationMs;
    public long lastResumeTimeMs;
    public boolean streamTiming;
    public boolean connectionEstablished;
    public boolean resettingZoom;
    public boolean dualFailureReported;
    public boolean hostMatchEnabled;
    public boolean recoveryPending;
    public final ViewportController viewport;
    public float zoomScale;
    public long lastFrameTimeMs;
    public long lastRecoveryTimestamp;
    public final RepeatingTask inactivityCheckTask;
    public boolean pointerCaptured;
    public final HostIdentity hostIdentity;
    public boolean movementEnabled;
    public StreamView externalStreamView;
    public boolean secondScreenPanelEnabled;
    public ConnectionSession fenceRenderer;
    public StreamDimensions streamDimensions;
    public ControllerBinding pendingControllerBinding;
    public boolean dispatchingKeyEvent;
    public boolean screenSwitchInProgress;
    public DisplayController externalDisplay;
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
    public ControllerBridge controllerBridge;
    public boolean inputGrabbed;
    public StreamOverlay connectionWait;
    public float panelScale;
    public long fenceStartTime;
    public long lastRenderedSeq;
    public long pendingFenceSeq;
    public final ModeState controlModeState;
    public PanelRenderer streamSession;
    public ConnectionTask connectionTask;
    public ConfigHolder2 inputChannel;
    public long dualSessionGeneration;
    public boolean dualSessionStarted;
    public GameTask dualSessionRetryTask;
    public FloatBallController dialogController;
    public ConfigHolder2 dualSessionConnection;
    public String dualSessionId;
    public int dualSessionWidth;
    public int dualSessionHeight;
    public ConfigHolder2 activeSession2;
    public long renderSessionId;
    public SecondScreenPanel2 cursorHider;
    public InputOverlay inputOverlay;
    public boolean frameRateChangePending;
    public StatsOverlay statsOverlay;
    public long lastRenderTime;
    public long dualSessionDisplayId;
    public KeyboardPanel virtualKeyboard;
    public boolean customKeysEnabled;
    public ConfigHolder2 deferredConnection;
    public ConfigHolder2 handedOffConnection;
    public OverlayPanel overlayPanel;
    public boolean autoEnterPip;
    public boolean attached;
    public int lastRenderWidth;
    public int lastRenderHeight;
    public PointerOverlay pointerOverlay;
    public ConfigHolder2 displayListConnection;
    public StreamController streamController;
    public OnScreenControls onScreenControls;
    public PanZoomHandler panZoomHandler;
    public String activeDisplayName;
    public String activeDisplayKey;
    public boolean hdrEnabled;
    public UiEvent lastUiEvent;
    public ZoomGesture zoomGesture;
    public int openDialogCount;
    public final ZoomResetTask zoomResetTask;
    public List customKeys;
    public final CustomKeyListener customKeyListener;
    public String panelKeySuffix;
    public ImageButton micButton;
    public boolean disableRegionAfterRecovery;
    public boolean streamStarted;
    public boolean splitLayoutDisabled;
    public boolean grabbedInput;
    public WifiManager.WifiLock lowLatencyWifiLock;
    public boolean surfaceCreated;
    public boolean attemptedConnection;
    public LastSettingsHelper lastSettingsHelper;
    public float touchScale;
    public long lastStatsTime;
    public long lastKeyTime;
    public long fallbackTimestamp;
    public boolean activeInForeground;
    public ImageButton keyboardButton;
    public boolean streamViewAttached;
    public boolean connectionStarted;
    public int lastError;
    public long connectAttemptTime;
    public boolean durationTimerRunning;
    public boolean connectionStopping;
    public boolean ready;
    public SensorInputHandler sensorInputHandler;
    public String lastMessage;
    public DisplayRegion displayRegion;
    public boolean pendingFinish;
    public long accumulatedDuration;
    public boolean dualStreamActive;
    public final CoordinateMapper coordinateMapper;
    public float renderScale;
    public long lastUpdateTime;
    public final ControllerRef controllerRef;
    public final IdMapping idMapping;
    public boolean paused;
    public StreamView streamView2;
    public boolean decodeStarted;
    public boolean streamModeEnabled;
    public long statsStartTime;
    public boolean isPendingRestart;
    public boolean enabled;
    public StreamRenderer streamRenderer;
    public long lastFrameTime2;


    public static Set KEY_CODES;
    public static Set sharedEntries;
    public int bottomPanelHeight;
    public final ArrayList perfStatsListeners;
    public boolean cursorCaptured;
    public boolean inputSuspended;
    public boolean isClosing;
    public long fenceExtendingSeq;
    public long fenceLastRendered;
    public final ArrayList queuedEvents;
    public boolean scaleQueryActive;
    public ConfigHolder2 scaleQueryHolder;
    public StreamStartHandler streamStartHandler;
    public TouchOverlayController touchOverlayController;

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
        this.keysGoingUp = new PointerTracker();
        this.viewport = new ViewportController();
        this.inactivityCheckTask = new RepeatingTask(this);
        this.hostIdentity = new HostIdentity();
        this.controlModeState = new ModeState();
        this.controlModeState.mode = ControllerMode.NONE;
        this.zoomResetTask = new ZoomResetTask(this);
        this.customKeyListener = new CustomKeyListener(this);
        this.coordinateMapper = new CoordinateMapper();
        this.controllerRef = new ControllerRef();
        this.idMapping = new IdMapping();
        this.perfStatsListeners = new ArrayList<>();
        this.queuedEvents = new ArrayList<>();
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
                int first = range.last;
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
        return FramegenPrefs.isEnabled(sharedPreferences) && (FramegenPrefs.isFixedMultiplierEnabled(sharedPreferences, fps)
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
        return FramegenPrefs.isEnabled(sharedPreferences) && FramegenPrefs.isFixedMultiplierEnabled(sharedPreferences, fps) ? fps * 2 : fps;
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
            ConnectionWaiter waiter = game.connectionUi;
            if (waiter != null) {
                waiter.cancel();
            }
            game.connectionUi = null;
            if (game.isSecondaryStream()) {
                ReadyFlag flags = game.sessionFlags;
                boolean active = game.isActiveInput(config);
                boolean current = game.isActiveGeneration(streamId);
                long currentStreamId = game.renderSessionId;
                boolean dualFailed = game.dualFailed;
                // The ready flag is set at most once per session, and only for the current stream
                // id of a dual session that has not already failed.
                if (!flags.ready && active && current && !dualFailed && streamId == currentStreamId) {
                    flags.ready = true;
                    // dualReadySent keeps the ready broadcast to a single send. Later first frames
                    // fall through without broadcasting again.
                    if (game.isSecondaryStream() && !game.dualReadySent) {
                        String sessionId = game.getIntent().getStringExtra("ThorDualSessionId");
                        ConfigHolder2 lowerEndpoint = game.connection;
                        String readyNonce = game.getIntent().getStringExtra("ThorDualReadyNonce");
                        // The session id, the ready nonce and the lower connection must all be
                        // present and non-blank. If any is missing, the session is reported as a
                        // dual failure instead of ready.
                        if (sessionId != null && !StringUtil2.isBlank(sessionId) && readyNonce != null && !StringUtil2.isBlank(readyNonce)
                                && lowerEndpoint != null) {
                            SessionRestorer.register(lowerEndpoint, sessionId);
                            game.publishDualInputReference(game.dualWidth, game.dualHeight, lowerEndpoint, sessionId);
                            ConnectionState readiness = game.connectionState;
                            // The readiness state moves to READY only from WAITING_FIRST_FRAME.
                            // Any other state is left as it is.
                            if ((StreamState) readiness.state == StreamState.WAITING_FIRST_FRAME) {
                                readiness.pending = false;
                                readiness.state = StreamState.READY;
                            }
                            TransportState tracker = game.bitrateTracker;
                            tracker.attempts = 0;
                            tracker.scheduled = null;
                            tracker.pending = null;
                            Runnable runnable = game.pendingRunnable;
                            if (runnable != null) {
                                game.getWindow().getDecorView().removeCallbacks(runnable);
                            }
                            game.pendingRunnable = null;
                            game.activeSession = null;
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
                        game.reportDualStreamFailure("lower input endpoint unavailable");
                        return;
                    }
                }
            } else if (!game.isSecondaryStream() && game.isActiveInput(config) && game.streamActive) {
                game.isActiveGeneration(game.currentStreamId);
            }
        }
    }


    public static void restoreInputFocus(Game game) {
        if (game.isSecondaryStream()) {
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
        Iterable items = (Iterable) displays.displays;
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
        activeDisplayKey = null;
        activeDisplayName = null;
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
        ConnectionSession renderer = videoRenderer;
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


    public final boolean startSession() {
        this.captureStarted = false;
        String hostExtra = this.getIntent().getStringExtra("Host");
        String host = hostExtra == null ? "" : hostExtra;
        int port = this.getIntent().getIntExtra("Port", 47989);
        int httpsPort = this.getIntent().getIntExtra("HttpsPort", 0);
        String uniqueIdExtra = this.getIntent().getStringExtra("UniqueId");
        String uniqueId = uniqueIdExtra == null ? "" : uniqueIdExtra;
        String pairNameExtra = this.getIntent().getStringExtra("PairName");
        String pairName = pairNameExtra == null ? "" : pairNameExtra;

        // Absent extra leaves the choice to the host.
        Boolean useVddOverride = this.getIntent().hasExtra("usevdd")
                ? Boolean.valueOf(this.getIntent().getBooleanExtra("usevdd", false))
                : null;
        RemoteService remoteService = null;

        String displayName = this.getIntent().getStringExtra("DisplayName");
        SwitchEnum targetMode = TargetModeParser.parse(this.getIntent().getStringExtra("CyberBaseTargetMode"));
        Integer displayIndex;
        if (this.getIntent().hasExtra("CyberBaseDisplayIndex")) {
            int requestedIndex = this.getIntent().getIntExtra("CyberBaseDisplayIndex", -1);
            // A negative index counts the same as no index.
            displayIndex = requestedIndex < 0 ? null : Integer.valueOf(requestedIndex);
        } else {
            displayIndex = null;
        }
        Long displayId;
        if (this.getIntent().hasExtra("CyberBaseDisplayId")) {
            long requestedId = this.getIntent().getLongExtra("CyberBaseDisplayId", -1L);
            // Only ids from 1 to 4294967295, the unsigned 32-bit range without 0, are kept. Zero,
            // negative values and 4294967296 or more all count as no id.
            displayId = 1L <= requestedId && requestedId < 4294967296L ? Long.valueOf(requestedId) : null;
        } else {
            displayId = null;
        }
        String privacyBackendOverride = this.getIntent().getStringExtra("CyberBasePrivacyBackend");
        // A physical target without any display selector is the same as no target at all.
        TargetModeConfig targetConfig = targetMode == null || targetMode == SwitchEnum.PHYSICAL && displayIndex == null && displayId == null ? null
                : new TargetModeConfig(targetMode, displayIndex, privacyBackendOverride, displayId);
        boolean forceResume = this.getIntent().getBooleanExtra("ForceResumeCurrentSession", false);
        boolean preferCurrent = this.getIntent().getBooleanExtra("PreferCurrentSession", false);

        X509Certificate serverCertificate = null;
        byte[] serverCert = this.getIntent().getByteArrayExtra("ServerCert");
        if (serverCert != null) {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                Certificate certificate = certFactory.generateCertificate(new ByteArrayInputStream(serverCert));
                // A certificate that fails to parse is logged and the connection is created with a
                // null certificate; the session still starts.
                serverCertificate = (X509Certificate) certificate;
            } catch (CertificateException e) {
                e.printStackTrace();
                serverCertificate = null;
            }
        }

        SharedPreferences glPrefs = this.getSharedPreferences("GlPreferences", 0);

        String renderer = glPrefs.getString("Renderer", "");
        String gpuRenderer = renderer == null ? "" : renderer;
        glPrefs.getString("Fingerprint", "");
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService("connectivity");
        boolean hdrRequested = false;
        // HDR stays off unless the display lists HDR10; each failure is reported by a toast.
        if (this.getPrefConfig().hdrEnabled) {
            if (Build.VERSION.SDK_INT >= 24) {
                Display.HdrCapabilities hdrCapabilities = this.getTargetDisplay().getHdrCapabilities();
                if (hdrCapabilities != null) {
                    for (int type : hdrCapabilities.getSupportedHdrTypes()) {
                        // 2 is HDR10
                        if (type == 2) {
                            hdrRequested = true;
                            break;
                        }
                    }
                }

                if (!hdrRequested) {
                    Toast.makeText(this, "Display does not support HDR10", 1).show();
                }
            } else {
                Toast.makeText(this, "HDR requires Android 7.0 or later", 1).show();
            }
        }

        // The renderer is built once and reused on later calls, unless preflight dropped it.
        if (this.videoRenderer == null) {
            StreamPreferences prefConfig = this.getPrefConfig();
            BassVibrationListener vibrationListener = new BassVibrationListener(this);
            SharedPreferences tombstonePrefs = this.tombstonePrefs;
            // tombstonePrefs must be set before the session starts; otherwise this throws.
            if (tombstonePrefs == null) {
                Checks.throwUninitialized("tombstonePrefs");
                throw null;
            }

            int crashTombstones = tombstonePrefs.getInt("CrashCount", 0);
            connMgr.isActiveNetworkMetered();
            ConnectionSession newRenderer = new ConnectionSession(
                    this, prefConfig, vibrationListener, crashTombstones, hdrRequested,
                    gpuRenderer, this
            );
            this.videoRenderer = newRenderer;
            // Frame timing state is reset with the new renderer so nothing carries over from a
            // previous one.
            this.mainHandler.removeCallbacks(this.decoderTimeout);
            this.activeRenderer = newRenderer;
            this.frameDeadline = -1L;
            this.lastFrameTime = -1L;
            this.awaitedFenceSeq = -1L;
            this.gestureDetector = null;
            newRenderer.frameListener = new FrameListener(this, 3, newRenderer);
            ConnectionSession currentRenderer = this.videoRenderer;
            if (currentRenderer != null) {
                currentRenderer.firstFrameCallback = new MethodRef(1, this, Game.class,
                        "onDecoderFirstFrame", "onDecoderFirstFrame(Lcom/limelight/binding/video/RenderTargetToken;)V", 0, 0, 7
                );
            }

            newRenderer.renderListener = new RenderListener(this, 3, newRenderer);
        }

        ConnectionSession preflightRenderer = this.videoRenderer;
        boolean mediaCodecHelper = preflightRenderer != null && preflightRenderer.avcDecoder != null;
        boolean mediaCodecHelperDecodersFound = preflightRenderer != null && preflightRenderer.hevcDecoder != null;
        boolean mimeFound = preflightRenderer != null && preflightRenderer.av1Decoder != null;
        // With no AVC, HEVC or AV1 decoder, the renderer is dropped so the next call builds a new
        // one. remoteService stays null and the method returns false without creating a
        // connection.
        if (!mediaCodecHelper && !mediaCodecHelperDecodersFound && !mimeFound) {
            LogHolder.LOGGER.severe("Video decoder preflight rejected the session before NvConnection creation");
            this.videoRenderer = null;
        } else {
            // HDR stays requested if the decoder supports HDR10 on either HEVC or AV1, and is
            // dropped only when both lack it.
            if (hdrRequested && (preflightRenderer == null || !preflightRenderer.supportsHevcHdr10())) {
                ConnectionSession hdrRenderer = this.videoRenderer;
                if (hdrRenderer == null || !hdrRenderer.supportsAv1Hdr10()) {
                    Toast.makeText(this, "Decoder does not support HDR10 profile", 1).show();
                    hdrRequested = false;
                }
            }

            // A forced codec without a matching decoder only shows a toast; the session still
            // continues.
            if (this.getPrefConfig().codec == CodecForce.FORCE_HEVC) {
                ConnectionSession hevcRenderer = this.videoRenderer;
                if (hevcRenderer == null || hevcRenderer.hevcDecoder == null) {
                    Toast.makeText(this, "No HEVC decoder found", 1).show();
                }
            }

            if (this.getPrefConfig().codec == CodecForce.FORCE_AV1) {
                ConnectionSession av1Renderer = this.videoRenderer;
                if (av1Renderer == null || av1Renderer.av1Decoder == null) {
                    Toast.makeText(this, "No AV1 decoder found", 1).show();
                }
            }

            boolean handoffLaunch = this.getIntent().getBooleanExtra("CyberBaseLaunchHandoff", false);
            CodecForce preferredCodec = this.getPrefConfig().codec;
            boolean hdr10CodePointHevc = hdrRequested && this.videoRenderer != null
                    && this.videoRenderer.supportsHevcHdr10();
            boolean hdr10CodePointAv1 = hdrRequested && this.videoRenderer != null
                    && this.videoRenderer.supportsAv1Hdr10();
            int videoFormatMask = 0;

            if (mediaCodecHelper && preferredCodec != CodecForce.FORCE_HEVC
                    && preferredCodec != CodecForce.FORCE_AV1) {
                videoFormatMask |= 1;
            }

            // The mask is built from the bit values used here: 1 for H.264, 256 for HEVC and 768
            // for HEVC with HDR10 (which adds 512), 4096 for AV1 and 12288 for AV1 with HDR10
            // (which adds 8192). With all three decoders, HDR on both and no forced codec, the
            // mask is 1 | 768 | 12288 = 13057.
            if (mediaCodecHelperDecodersFound
                    && preferredCodec != CodecForce.FORCE_H264
                    && preferredCodec != CodecForce.FORCE_AV1) {
                videoFormatMask |= 256;
                if (hdr10CodePointHevc) {
                    videoFormatMask |= 768;
                }
            }

            if (mimeFound
                    && preferredCodec != CodecForce.FORCE_H264
                    && preferredCodec != CodecForce.FORCE_HEVC) {
                videoFormatMask |= 4096;
                if (hdr10CodePointAv1) {
                    videoFormatMask |= 12288;
                }
            }

            // The 4K handoff needs a handoff launch and frame generation off. The stream must be
            // 128 to 3840 wide and 128 to 2160 high, and the renderer must report 4K support for
            // this codec mask and fps.
            boolean useVddHandoff = handoffLaunch
                    && !shouldEnableFrameGen(this)
                    && this.getPrefConfig().width >= 128 && this.getPrefConfig().width <= 3840
                    && this.getPrefConfig().height >= 128 && this.getPrefConfig().height <= 2160
                    && this.videoRenderer != null
                    && this.videoRenderer.supports4k(
                    videoFormatMask,
                    this.getPrefConfig().fps
            );
            int vddPhysicalWidth = useVddHandoff ? 3840 : 0;
            int vddPhysicalHeight = useVddHandoff ? 2160 : 0;
            int captureFlags;
            // Secondary streams start with no capture flags and skip the mode-switch and
            // low-latency rules.
            if (this.isSecondaryStream()) {
                captureFlags = 0;
            } else {
                Map helperMap = ConnectionHelper.helperMap;
                captureFlags = FramegenCaptureFactory.getCaptureFlags(this);
            }
            if (!this.isSecondaryStream()) {
                if (!this.getPrefConfig().allowModeSwitch) {
                    // When mode switching is not allowed, the flags from the factory are replaced
                    // by 1, not combined with it.
                    captureFlags = 1;
                }

                if (this.getPrefConfig().lowLatencyCapture) {
                    captureFlags |= 1;
                }
            }

            Display bestMode = this.getTargetDisplay();
            int targetFps = getTargetFrameRate(this);
            StreamPreferences modeConfig;
            // When the target frame rate differs from the preference, mode selection works on a
            // copy carrying the target fps.
            if (targetFps != this.getPrefConfig().fps) {
                modeConfig = this.getPrefConfig().copy();
                modeConfig.fps = targetFps;
            } else {
                modeConfig = this.getPrefConfig();
            }
            if (modeConfig.fps != this.getPrefConfig().fps) {
                this.getPrefConfig();
            }

            int bestModeId;
            float bestRefreshRate;
            if (Build.VERSION.SDK_INT >= 23) {
                Display.Mode preferredMode = bestMode.getMode();
                int targetWidth = modeConfig.width;
                int targetHeight = modeConfig.height;
                String[] commonSet = StreamPreferences.modeNames;
                int capacity = CollectionUtil.mapCapacity(7);
                HashSet<String> common = new HashSet<>(capacity);
                ArrayUtils.addAllTo(commonSet, common);
                boolean modeMatchesNativeRes = common.contains(targetWidth + "x" + targetHeight);
                boolean preferredModeMatchesRefreshRate = ReceiverRegistry.matchesRate(
                        modeConfig.fps, preferredMode.getRefreshRate()
                );
                boolean preferredModeOverridesRefreshRate = ReceiverRegistry.matchesRateExact(
                        modeConfig.fps, preferredMode.getRefreshRate()
                );
                preferredMode.getPhysicalWidth();
                preferredMode.getPhysicalHeight();
                preferredMode.getRefreshRate();
                ModeIterator modeIterator = FramegenPrefs.iterateModes(bestMode.getSupportedModes());

                while (modeIterator.hasNext()) {
                    Display.Mode currentMode = WindowUtils.asMode(modeIterator.next());
                    boolean lowerRefresh = currentMode.getRefreshRate() < preferredMode.getRefreshRate();
                    boolean originalRes = currentMode.getPhysicalWidth() < preferredMode.getPhysicalWidth()
                            || currentMode.getPhysicalHeight() < preferredMode.getPhysicalHeight();
                    boolean modeMatchesCurrentRes = currentMode.getPhysicalWidth() >= modeConfig.width
                            && currentMode.getPhysicalHeight() >= modeConfig.height;
                    currentMode.getPhysicalWidth();
                    currentMode.getPhysicalHeight();
                    currentMode.getRefreshRate();
                    // A candidate must pass three filters. It must be no wider than 4096 unless
                    // the stream is wider. If the stream is under 3840 wide, at most 60 fps and
                    // its size is in StreamPreferences.modeNames, it must keep the current physical size.
                    // It must not be smaller than the current mode unless fps is above 60 and it
                    // still covers the stream size. Each qualifying mode replaces the previous
                    // choice, so with several equal candidates the last one in the supported list
                    // wins.
                    if ((currentMode.getPhysicalWidth() <= 4096 || modeConfig.width > 4096)
                            && (modeConfig.width >= 3840 || modeConfig.fps > 60 || !modeMatchesNativeRes
                            || bestMode.getMode().getPhysicalWidth() == currentMode.getPhysicalWidth()
                            && bestMode.getMode().getPhysicalHeight() == currentMode.getPhysicalHeight())
                            && (!originalRes || modeConfig.fps > 60 && modeMatchesCurrentRes)) {
                        int refreshRatePolicy = modeConfig.refreshPolicy;
                        boolean exactRefreshPolicy = refreshRatePolicy == 2 || refreshRatePolicy == 3
                                || refreshRatePolicy == 1 && modeConfig.preferExact;
                        // Under the exact policy (refreshPolicy 2 or 3, or 1 with preferExact),
                        // once the chosen mode matches fps exactly, only another exact match may
                        // replace it.
                        if (exactRefreshPolicy && preferredModeOverridesRefreshRate
                                && !ReceiverRegistry.matchesRateExact(
                                modeConfig.fps, currentMode.getRefreshRate()
                        )) {
                            continue;
                        }

                        // While the chosen mode matches fps, a candidate must also match. Under
                        // the exact policy it must not raise the refresh rate; otherwise it must
                        // not lower it. A non-matching chosen mode is replaced by any non-matching
                        // candidate that is not lower.
                        if (preferredModeMatchesRefreshRate) {
                            if (!ReceiverRegistry.matchesRate(modeConfig.fps, currentMode.getRefreshRate())) {
                                continue;
                            }
                            if (exactRefreshPolicy
                                    ? currentMode.getRefreshRate() > preferredMode.getRefreshRate()
                                    : lowerRefresh) {
                                continue;
                            }
                        } else if (!ReceiverRegistry.matchesRate(modeConfig.fps, currentMode.getRefreshRate())
                                && lowerRefresh) {
                            continue;
                        }

                        preferredModeMatchesRefreshRate = ReceiverRegistry.matchesRate(
                                modeConfig.fps, currentMode.getRefreshRate()
                        );
                        preferredModeOverridesRefreshRate = ReceiverRegistry.matchesRateExact(
                                modeConfig.fps, currentMode.getRefreshRate()
                        );
                        preferredMode = currentMode;
                    }
                }

                preferredMode.getPhysicalWidth();
                preferredMode.getPhysicalHeight();
                preferredMode.getRefreshRate();
                if (bestMode.getMode().getModeId() != preferredMode.getModeId()) {
                    // On Android 12+, a mode of the current size is only requested by id on these vendors.
                    boolean skipModeSwitch = false;
                    if (Build.VERSION.SDK_INT >= 31) {
                        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
                        String model = Build.MODEL.toLowerCase(Locale.ROOT);
                        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
                        String[] vendorNames = new String[]{"oppo", "oneplus", "realme"};
                        boolean vendorMatched = false;

                        for (int index = 0; index < 3; ++index) {
                            String pattern = vendorNames[index];
                            if (StringUtil2.containsText(manufacturer, pattern, false)
                                    || StringUtil2.containsText(model, pattern, false)
                                    || StringUtil2.containsText(brand, pattern, false)) {
                                vendorMatched = true;
                                break;
                            }
                        }

                        if (!vendorMatched
                                && bestMode.getMode().getPhysicalWidth() == preferredMode.getPhysicalWidth()
                                && bestMode.getMode().getPhysicalHeight() == preferredMode.getPhysicalHeight()) {
                            skipModeSwitch = true;
                        }
                    }

                    // -1 leaves the window's preferred mode untouched. This happens when a
                    // non-listed vendor on API 31+ would only change the refresh rate at the same
                    // physical size.
                    bestModeId = skipModeSwitch ? -1 : preferredMode.getModeId();
                } else {
                    bestModeId = -1;
                }
                bestRefreshRate = preferredMode.getRefreshRate();
            } else {
                bestRefreshRate = bestMode.getRefreshRate();
                for (float supportedRate : bestMode.getSupportedRefreshRates()) {
                    // Before API 23 the highest supported rate wins. Rates of 63 Hz and above are
                    // only taken when fps is above 60: with 60 and 90 Hz available, 60 fps stays
                    // at 60 and 90 fps picks 90.
                    if (supportedRate > bestRefreshRate && (modeConfig.fps > 60 || !(supportedRate >= 63.0F))) {
                        bestRefreshRate = supportedRate;
                    }
                }

                bestModeId = -1;
            }

            boolean aspectMatch;
            // The aspect check only runs before API 23. From API 23 on it is always false.
            if (Build.VERSION.SDK_INT < 23) {
                Point displaySize = new Point(0, 0);
                bestMode.getSize(displaySize);
                aspectMatch = Math.abs((double) displaySize.y / displaySize.x
                        - (double) modeConfig.height / modeConfig.width) < 0.001;
            } else {
                aspectMatch = false;
            }

            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            // Window attributes are written only when a mode id was chosen (API 23+) or, before
            // API 23, to request the refresh rate.
            if (bestModeId >= 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    params.preferredDisplayModeId = bestModeId;
                }

                this.getWindow().setAttributes(params);
            } else if (Build.VERSION.SDK_INT < 23) {
                params.preferredRefreshRate = bestRefreshRate;
                this.getWindow().setAttributes(params);
            }

            this.updateSurfaceSize(this.getPrefConfig().width, this.getPrefConfig().height, aspectMatch);
            this.frameRate = bestRefreshRate;
            PerformanceOverlay overlay = this.performanceOverlay;
            if (overlay != null) {
                overlay.refreshRate = bestRefreshRate;
            }

            // The refresh rate is also sent multiplied by 100 and rounded, so 59.94 Hz becomes
            // 5994 while refreshRateRounded is 60.
            int scaledRefreshRate = UiUtils.roundToInt(100.0F * bestRefreshRate);
            int refreshRateRounded = UiUtils.roundToInt(bestRefreshRate);
            int fps = this.getPrefConfig().fps;
            // With refreshPolicy 2 and fps at or above the rounded refresh, the policy drops to 1
            // on the shared prefs if fps is more than 3 above the display or the display is 49 Hz
            // or less. Otherwise the host is told one below the display rate: 60 or 62 fps on a 60
            // Hz display sends 59, while 120 fps on 60 Hz switches to policy 1 and sends 120.
            if (this.getPrefConfig().refreshPolicy == 2
                    && this.getPrefConfig().fps >= refreshRateRounded) {
                if (this.getPrefConfig().fps > refreshRateRounded + 3) {
                    this.getPrefConfig().refreshPolicy = 1;
                } else if (refreshRateRounded <= 49) {
                    this.getPrefConfig().refreshPolicy = 1;
                } else {
                    fps = refreshRateRounded - 1;
                }
            }

            // Frame generation counts as enabled only when HDR survived all checks.
            this.framegenEnabled = hdrRequested && this.getPrefConfig().frameGenLevel != 0;
            int bitratePref;
            // On handoff, bitratePref comes from lookup table 2 for this width, height and fps,
            // and effectiveBitrate from the table for the configured display index. Both fall back
            // to bitrateOverride. Without handoff, bitratePref is 0.
            if (handoffLaunch) {
                int width = this.getPrefConfig().width;
                int height = this.getPrefConfig().height;
                int rateFps = this.getPrefConfig().fps;
                bitratePref = this.getPrefConfig().bitrateOverride;
                RateEntry rateEntry = (RateEntry) CollectionUtil.lookup(2, GlobalFlags.keyOf(width, height, rateFps));
                if (rateEntry != null) {
                    bitratePref = rateEntry.bitrate;
                }
            } else {
                bitratePref = 0;
            }

            int effectiveBitrate;
            if (handoffLaunch) {
                int width = this.getPrefConfig().width;
                int height = this.getPrefConfig().height;
                int rateFps = this.getPrefConfig().fps;
                int rateIndex = this.getPrefConfig().displayIndex;
                effectiveBitrate = this.getPrefConfig().bitrateOverride;
                RateEntry rateEntry = (RateEntry) CollectionUtil.lookup(rateIndex, GlobalFlags.keyOf(width, height, rateFps));
                if (rateEntry != null) {
                    effectiveBitrate = rateEntry.bitrate;
                }
            } else {
                effectiveBitrate = this.getPrefConfig().bitrateOverride;
            }

            // Every default set below is reassigned before the settings are used, so changing one
            // here has no effect.
            StreamSettings config = new StreamSettings();
            StreamConfig streamConfig = new StreamConfig();
            streamConfig.appName = "Steam";

            config.streamConfig = streamConfig;
            config.width = 1280;
            config.height = 720;
            config.refreshRate = 60;
            config.frameRate = 60;
            config.bitrate = 10_000;
            config.displayIndex = -1;
            config.resolutionScale = 200;
            config.qualityLevel = 100;
            config.vsync = true;
            config.encodeWidth = 1024;
            config.colorFormat = 2;
            config.audioConfig = MoonBridge.AUDIO_CONFIGURATION_STEREO;
            config.videoFormats = 1;
            config.bitrateMax = 1_000;
            config.launchMode = -1;
            config.width = this.getPrefConfig().width;
            config.height = this.getPrefConfig().height;
            config.frameRate = this.getPrefConfig().fps;
            config.refreshRate = fps;
            config.streamConfig = this.getAppModel();
            config.bitrate = effectiveBitrate;
            int displayIndexOverride = this.getPrefConfig().displayIndex;
            // Only display indexes 0 to 2 are passed on; any other value becomes -1.
            Integer validDisplayIndex = displayIndexOverride >= 0 && displayIndexOverride < 3
                    ? Integer.valueOf(displayIndexOverride) : null;
            config.displayIndex = validDisplayIndex != null ? validDisplayIndex : -1;
            config.enableHdr = useVddHandoff;
            if (vddPhysicalWidth >= 128 && vddPhysicalHeight >= 128) {
                // Masking with -2 clears the lowest bit to force even sizes; 3840 and 2160 are
                // already even. A nonzero render size is only set on the 4K handoff path.
                config.renderWidth = vddPhysicalWidth & -2;
                config.renderHeight = vddPhysicalHeight & -2;
            } else {
                config.renderWidth = 0;
                config.renderHeight = 0;
            }

            // A negative looked-up bitrate is sent as 0.
            config.bitrateOverride = bitratePref < 0 ? 0 : bitratePref;
            int resolutionScale = this.getPrefConfig().resolutionScale;
            // Only 100, 150 and 200 are accepted. Any other scale is sent as 200.
            config.resolutionScale = resolutionScale != 100 && resolutionScale != 150 && resolutionScale != 200
                    ? 200 : resolutionScale;
            config.qualityLevel = this.getPrefConfig().qualityLevel;
            config.vsync = this.getPrefConfig().vsync;
            config.sharpness = this.getPrefConfig().sharpness;
            config.encodeWidth = 1392;
            config.colorFormat = 2;
            config.videoFormats = videoFormatMask;
            config.captureFlags = captureFlags;
            config.scaledRefresh = scaledRefreshRate;
            config.audioConfig = this.getPrefConfig().audioConfig;
            config.extraValue = this.getPrefConfig().useScaleFactor ? this.getPrefConfig().scaleFactor : 0;
            this.getPrefConfig();

            ConnectionSession decodeRenderer = this.videoRenderer;
            // From API 26 any preflighted renderer counts as hardware decode. Before that, an
            // AVC-only renderer sends 0.
            config.hardwareDecode = decodeRenderer != null
                    && (
                    Build.VERSION.SDK_INT >= 26
                            || decodeRenderer.hevcDecoder != null
                            || decodeRenderer.av1Decoder != null
            ) ? 1 : 0;
            int hdrMode;
            // Frame generation level 2 with HDR forces hdrMode 1. Otherwise hdrMode follows the
            // renderer's full-range setting, and is 0 without a renderer.
            if (hdrRequested && this.getPrefConfig().frameGenLevel == 2) {
                hdrMode = 1;
            } else {
                ConnectionSession rangeRenderer = this.videoRenderer;
                if (rangeRenderer != null) {
                    hdrMode = rangeRenderer.settings.fullRange ? 1 : 0;
                } else {
                    hdrMode = 0;
                }
            }

            config.hdrMode = hdrMode;
            config.frameGenMode = hdrRequested ? this.getPrefConfig().frameGenLevel : 0;
            boolean hdrMetadata = hdrRequested && this.getPrefConfig().hdrStream;
            int bitrateValue = this.getPrefConfig().bitrateValue;
            config.enableHdrMetadata = hdrMetadata;
            // The configured value is clamped to 300 to 4000, so 5000 is sent as 4000 and 100 as
            // 300.
            config.bitrateMax = ClampKt.clamp(bitrateValue, 300, 4000);
            // This mirrors the capture-flag rule: primary streams that may not switch modes.
            config.lowLatency = !this.isSecondaryStream() && !this.getPrefConfig().allowModeSwitch;
            config.useVdd = useVddOverride;
            // Touch is only enabled on the primary stream with the pointer shown.
            config.enableTouch = this.getPrefConfig().touchEnabled
                    && !this.getPrefConfig().hidePointer && !this.isSecondaryStream();
            config.hidePointer = this.getPrefConfig().hidePointer;
            config.enableMic = this.getPrefConfig().enableMic;
            config.micBitrate = this.getPrefConfig().micBitrate;
            // Handoff launches always send -1, ignoring handoffIndex.
            config.launchMode = this.getIntent().getBooleanExtra("CyberBaseLaunchHandoff", false)
                    ? -1 : this.getPrefConfig().handoffIndex;
            // dualWidth receives the stream width and dualHeight the stream height.
            this.dualWidth = config.width;
            this.dualHeight = config.height;
            this.getPrefConfig();
            this.getPrefConfig();
            remoteService = new RemoteService(1, config);
        }

        if (remoteService == null) {
            return false;
        }

        StreamSettings streamSettings = (StreamSettings) remoteService.value;
        if (this.controller != null) {
            this.getKeyboardGamepadMapper().resetState();
        }

        ConfigHolder2 newConnection = new ConfigHolder2(Objects.requireNonNull(this.getApplicationContext()),
                new HostAddress(host, port), httpsPort, uniqueId, pairName, streamSettings,
                new StreamListener(this), serverCertificate, displayName, forceResume, targetConfig,
                preferCurrent, this.isDualStreamEnabled());
        // bindSessionId receives the previous connection, which is null on the first start, so
        // this call must run before the field is replaced.
        this.bindSessionId(this.connection);
        this.connection = newConnection;
        ConnectionHolder holder = this.activeInputGuard;
        // The holder's field is written under the holder's monitor.
        synchronized (holder) {
            holder.connection = newConnection;
        }
        this.getOrientationManager().boundConnection = newConnection;
        this.connectionHelper = new ConnectionHelper(newConnection, this.getPrefConfig(), this, this);
        if (this.pendingControllerBinding != null) {
            this.pendingControllerBinding.handler = this.connectionHelper;
        }
        // A secondary stream detaches controller input from this activity.
        if (this.isSecondaryStream()) {
            this.getControllerHandler().detachInput();
        }

        return true;
    }


	/**
	 * True only for a live secondary stream whose session id extra equals the target's id, whose
	 * active session has the same kind, whose dualInputA is the very same connection object as the
	 * target's, and which the bitrate tracker also matches.
	 */
	public final boolean matchesSecondarySession(final SessionInfo target) {
		if (this.isSecondaryStream() && !this.isFinishing() && !this.isDestroyed()
				&& Checks.areEqual(this.getIntent().getStringExtra("ThorDualSessionId"), target.sessionId)) {
			SessionInfo current = this.activeSession;
			if (current != null && current.kind == target.kind && this.dualInputA == target.connection
					&& this.bitrateTracker.matches(target)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Vertical scroll goes through the connection. Horizontal scroll goes straight to MoonBridge,
	 * and only when a connection exists and its overlay flag is off.
	 */
	public final void sendHighResScroll(final short clicks, final short horizontal) {
		if (resolveKeyboardCase() == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connection;
		if (conn != null) {
			// Reached after resetting input state when the stick is on the LOWER side.
			conn.sendHighResScroll(clicks);
		}
		final ConfigHolder2 conn2 = this.connection;
		if (conn2 != null && !conn2.overlay) {
			MoonBridge.sendMouseHighResHScroll(horizontal);
		}
	}


	/**
	 * Resolves the display mode before building the buttons. An explicit state.mode wins.
	 * Otherwise the backend is taken from the state, then the connection config, then the host
	 * info. "physical_privacy" gives PRIVACY. "virtual_display" gives the selected or intent
	 * target mode, with PHYSICAL replaced by PRIVACY. Any other backend keeps PHYSICAL while an
	 * active display whose kind is not "v" exists.
	 */
	public final ModeSelectorView buildModeSelector(final ConfigHolder2 connection, final DisplayState state,
			final ArrayList thumbnails, final ModeSwitchCallback callback) {
		SwitchEnum mode = SwitchEnum.PHYSICAL;
		SwitchEnum privacyMode = SwitchEnum.PRIVACY;
		SwitchEnum requestedMode = state.mode;
		resolveMode:
		{
			if (requestedMode == null) {
				String backend = state.backend;
				if (backend == null) {
					backend = connection.config.privacyBackend;
					if (backend == null) {
						HostInfo hostInfo = connection.config.hostInfo;
						if (hostInfo != null) {
							backend = hostInfo.privacyBackend;
						} else {
							backend = null;
						}
					}
				}
				if (!Checks.areEqual(backend, "physical_privacy")) {
					if (!Checks.areEqual(backend, "virtual_display")) {
						Iterable displays = (Iterable) state.displays;
						scanDisplays:
						{
							// An empty collection skips the scan and falls through to the selected
							// or intent mode, which may be null.
							if (!(displays instanceof Collection) || !((Collection) displays).isEmpty()) {
								Iterator iterator = displays.iterator();
								MediaItem display;
								do {
									if (!iterator.hasNext()) {
										break scanDisplays;
									}
									display = (MediaItem) iterator.next();
								} while (!display.active || display.kind.equalsIgnoreCase("v"));
								// an active non-virtual display keeps the physical mode
								break resolveMode;
							}
						}
						// With no active non-"v" display, the mode comes from the selection or the
						// intent. It is null if neither gives one.
						mode = this.selectedDisplayMode;
						if (mode == null) {
							String targetMode = this.getIntent().getStringExtra("CyberBaseTargetMode");
							mode = TargetModeParser.parse(targetMode);
						}
					} else {
						requestedMode = this.selectedDisplayMode;
						if (requestedMode != null) {
							mode = requestedMode;
						} else {
							String targetMode = this.getIntent().getStringExtra("CyberBaseTargetMode");
							SwitchEnum parsed = TargetModeParser.parse(targetMode);
							if (parsed != null) {
								// A parsed PHYSICAL target is mapped to null here so that it falls
								// back to PRIVACY below.
								mode = parsed == mode ? null : parsed;
							} else {
								mode = null;
							}
							if (mode == null) {
								mode = privacyMode;
							}
						}
					}
				} else {
					mode = privacyMode;
				}
			} else {
				mode = requestedMode;
			}
		}
		// A null result leaves the previous selection in place rather than clearing it.
		if (mode != null) {
			this.selectedDisplayMode = mode;
		}
		SwitchEnum extendMode;
		List modeItems = CollectionUtil.listOf(new ModeItem[]{
				new ModeItem(Objects.requireNonNull(getString(R.string.cyberbase_display_privacy)), "super_on", privacyMode),
				new ModeItem(Objects.requireNonNull(getString(R.string.float_ball_virtual_create_or_reuse)), "extend_on",
						extendMode = SwitchEnum.EXTEND)});
		boolean allModesAvailable = state.allModesAvailable;
		String activeBackend = state.activeBackend;
		boolean modeSwitchPending = this.modeSwitchPending;
		// PRIVACY counts as available when all modes are available, when the active backend is
		// physical privacy, or when it is already the current mode.
		boolean privacyAvailable = allModesAvailable || Checks.areEqual(activeBackend, "physical_privacy") || mode == privacyMode;
		boolean extendAvailable = allModesAvailable || mode == extendMode;
		boolean privacySelected = mode == privacyMode;
		// A button is clickable only when it is available, not already selected, and no mode
		// switch is pending. The current mode's button is therefore always disabled.
		boolean privacyEnabled = privacyAvailable && !privacySelected && !modeSwitchPending;
		ModeChoice privacyChoice = new ModeChoice(privacyMode, privacyAvailable, privacySelected, privacyEnabled);
		boolean extendSelected = mode == extendMode;
		boolean extendEnabled = extendAvailable && !extendSelected && !modeSwitchPending;
		List choices = CollectionUtil.listOf(new ModeChoice[]{privacyChoice,
				new ModeChoice(extendMode, extendAvailable, extendSelected, extendEnabled)});
		Iterator iterator = ((Iterable) state.displays).iterator();
		Object found;
		MediaItem candidate;
		do {
			if (!iterator.hasNext()) {
				found = null;
				break;
			}
			found = iterator.next();
			candidate = (MediaItem) found;
		} while (!candidate.active || candidate.kind.equalsIgnoreCase("v"));
		MediaItem usableDisplay = (MediaItem) found;
		ConnectionDetails details = connection.config.details;
		connection.refresh();
		DisplayUtils.syncDisplayState(this);
		Iterable displays = (Iterable) state.displays;
		ArrayList entries = new ArrayList<>(IterableSizes.sizeOrDefault(displays, 10));
		for (MediaItem display : (Iterable<MediaItem>) displays) {
			entries.add(new DisplayEntry(display.id, display.label, display.kind, display.width, display.height, display.primary));
		}
		EditionState restriction = EditionState.EDITION_DOES_NOT_ALLOW_THOR;
		new EditionCheck(restriction);
		isDualStreamEnabled();
		ModeSelectorView view = new ModeSelectorView(this);
		List displayList = state.displays;
		Iterable itemIterable = (Iterable) modeItems;
		ArrayList labels = new ArrayList<>(IterableSizes.sizeOrDefault(itemIterable, 10));
		for (ModeItem item : (Iterable<ModeItem>) itemIterable) {
			labels.add(new ChoiceLabel(item.mode, item.label));
		}
		ModeClickHandler clickHandler = new ModeClickHandler(choices, modeItems, callback, this, connection, 1);
		ItemSelectListener selectListener = new ItemSelectListener(thumbnails, this, connection, callback, 0);
		view.removeAllViews();
		Context context = view.getContext();
		ThemeColors colors = UiSupport.themeColors(context);
		int accent = colors.accent;
		int capacity = CollectionUtil.mapCapacity(IterableSizes.sizeOrDefault(labels, 10));
		// The map capacity never drops below 16. If two labels share a mode, the later one
		// replaces the earlier one.
		LinkedHashMap labelsByMode = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
		int size = labels.size();
		int index = 0;
		while (index < size) {
			Object label = labels.get(index);
			index++;
			labelsByMode.put(((ChoiceLabel) label).mode, label);
		}
		LinearLayout row = new LinearLayout(view.getContext());
		row.setOrientation(0);
		row.setGravity(16);
		int position = 0;
		for (Object item : choices) {
			int next = position + 1;
			// The index can only go negative after int overflow.
			if (position < 0) {
				CollectionUtil.throwIndexOverflow();
				throw null;
			}
			ModeChoice choice = (ModeChoice) item;
			ChoiceLabel choiceLabel = (ChoiceLabel) labelsByMode.get(choice.mode);
			String text;
			if (choiceLabel != null) {
				text = choiceLabel.label;
			} else {
				// Falls back to the enum name when no label exists for the mode.
				text = choice.mode.name();
			}
			Button button = new Button(view.getContext());
			button.setText(text);
			button.setAllCaps(false);
			button.setTextSize(13.0F);
			button.setGravity(17);
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			button.setMinHeight(0);
			button.setMinimumHeight(0);
			button.setStateListAnimator(null);
			boolean selected = choice.selected;
			button.setSelected(selected);
			button.setEnabled(choice.enabled);
			boolean available = choice.available;
			// Unavailable modes are drawn at 42% opacity. Text colour is onAccent when selected,
			// then textPrimary when available, then textDisabled.
			button.setAlpha(available ? 1.0F : 0.42F);
			button.setTextColor(selected ? colors.onAccent : available ? colors.textPrimary : colors.textDisabled);
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(0);
			drawable.setCornerRadius(view.dp(10));
			drawable.setColor(selected ? accent : 0);
			drawable.setStroke(view.dp(selected ? 2 : 1), selected ? accent : colors.border);
			button.setBackground(drawable);
			button.setContentDescription(text);
			button.setOnClickListener(new PanelClickListener(clickHandler, 8, choice));
			// Zero width with weight 1 makes the buttons share the row equally. Only buttons after
			// the first get an 8dp start margin.
			ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, view.dp(44), 1.0F);
			if (position > 0) {
				params.setMarginStart(view.dp(8));
			}
			row.addView(button, params);
			position = next;
		}
		view.addView(row, new LinearLayout.LayoutParams(-1, -2));
		ThumbnailGridView grid = new ThumbnailGridView(Objects.requireNonNull(view.getContext()));
		grid.setPadding(0, view.dp(8), 0, 0);
		grid.setItems(displayList, new ColorScheme(colors.background, colors.border, colors.textPrimary, colors.textSecondary,
				colors.accent, colors.surface), selectListener);
		view.addView(grid, new LinearLayout.LayoutParams(-1, -2));
		return view;
	}


	public final boolean isVideoReady() {
		if (controller != null) {
			KeyboardGamepadMapper mapper = getKeyboardGamepadMapper();
			boolean ready;
			// The flag is read under the mapper's monitor. The method returns false while no
			// controller is set.
			synchronized (mapper) {
				ready = mapper.enabled;
			}
			if (ready) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Remembers the stick side at key-down, so the release uses the side the key was pressed on
	 * even if the stick has moved since. A repeated down keeps the first recorded side. Returns
	 * -5501 when the side is LOWER or when there is no connection.
	 */
	public final int sendKeyEvent(final short keyCode, final byte keyAction, final byte modifiers, final byte scanCode) {
		// action 3 is a key press
		boolean down = keyAction == 3;
		Case st = this.resolveKeyboardCase();
		LinkedHashMap keySides = this.keysGoingUp.keySides;
		if (down) {
			Short kb = keyCode;
			Object existing = keySides.get(kb);
			if (existing == null) {
				keySides.put(kb, st);
			} else {
				st = (Case) existing;
			}
		} else {
			Case removed = (Case) keySides.remove(Short.valueOf(keyCode));
			if (removed != null) {
				st = removed;
			}
		}
		final Case placement = st;
		if (placement == Case.LOWER) {
			// On the LOWER side the session is reset and nothing is sent.
			this.resetSession();
			return -5501;
		}
		if (placement == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connection;
		return conn != null ? conn.sendKeyboardInput(keyCode, keyAction, modifiers, scanCode) : -5501;
	}


	public final ViewportInfo getLaunchHandoffMode() {
		if (!getIntent().getBooleanExtra("CyberBaseLaunchHandoff", false)) return ViewportInfo.UNKNOWN;
		String targetMode = getIntent().getStringExtra("CyberBaseTargetMode");
		if (targetMode == null) return ViewportInfo.UNKNOWN;
		return switch (targetMode) {
			case "extend" -> ViewportInfo.EXPLICIT_VIRTUAL;
			case "physical" -> ViewportInfo.PHYSICAL;
			case "privacy" -> Checks.areEqual(getIntent().getStringExtra("CyberBasePrivacyBackend"), "virtual_display") ? ViewportInfo.EXPLICIT_VIRTUAL : Checks.areEqual(
				getIntent().getStringExtra("CyberBasePrivacyBackend"), "physical_privacy") ? ViewportInfo.PHYSICAL : ViewportInfo.UNKNOWN;
			default -> ViewportInfo.UNKNOWN;
		};
	}


	public final boolean isOverlayShown() {
		if (streamActive) {
			MicPermissionHelper gen = frameGenerator;
			if (gen != null && gen.isShowing()) return true;
		}
		return false;
	}


	/**
	 * Mouse-button counterpart of sendKeyEvent. The side is recorded per button at press time and
	 * reused on release.
	 */
	public final void setKeyPressed(final byte keyCode, final boolean isDown) {
		Case st = this.resolveKeyboardCase();
		LinkedHashMap buttonSides = this.keysGoingUp.buttonSides;
		if (isDown) {
			Byte kb = keyCode;
			Object existing = buttonSides.get(kb);
			if (existing == null) {
				buttonSides.put(kb, st);
			} else {
				st = (Case) existing;
			}
		} else {
			Case removed = (Case) buttonSides.remove(Byte.valueOf(keyCode));
			if (removed != null) {
				st = removed;
			}
		}
		final Case placement = st;
		if (placement == Case.LOWER) {
			this.resetSession();
			return;
		}
		if (placement == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connection;
		if (isDown) {
			if (conn != null) {
				conn.sendMouseButtonDown(keyCode);
				return;
			}
		} else if (conn != null) {
			conn.sendMouseButtonUp(keyCode);
		}
	}


	public final ViewportResult computeViewportLayout(final AdaptivePanelMode panelMode) {
		View decorView = getWindow().getDecorView();
		Rect rect;
		InsetValues insets;
		// API 30+ reads window bounds and insets that ignore visibility, so hidden system bars and
		// the cutout still reserve space. Older releases use the real display size and the root
		// view's insets.
		if (Build.VERSION.SDK_INT >= 30) {
			WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
			rect = new Rect(metrics.getBounds());
			Insets systemInsets = metrics.getWindowInsets()
					.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
			insets = new InsetValues(LeftTopInsets.left(systemInsets), LeftTopInsets.top(systemInsets),
					RightBottomInsets.right(systemInsets), RightBottomInsets.bottom(systemInsets));
		} else {
			Point point = new Point();
			getWindowManager().getDefaultDisplay().getRealSize(point);
			int fallback = 0;
			int realWidth;
			int realHeight;
			rect = new Rect(0, 0, (realWidth = point.x) < 1 ? 1 : realWidth, (realHeight = point.y) < 1 ? 1 : realHeight);
			RootInsets rootInsets = RootInsetsUtil.getRootInsets(decorView);
			InsetValues values;
			if (rootInsets != null) {
				// 135: system bars and display cutout
				values = rootInsets.impl.getInsets(135);
			} else {
				values = null;
			}
			insets = new InsetValues(values != null ? values.left : 0, values != null ? values.top : 0,
					values != null ? values.right : 0, values != null ? values.bottom : fallback);
		}
		// Density is floored at 0.1. Sizes are floored at 1 px. Min and max are 34dp and 160dp; at
		// density 2.75 these give 94 and 440 px.
		float density = getResources().getDisplayMetrics().density;
		if (density < 0.1F) {
			density = 0.1F;
		}
		int width;
		int height;
		int minSize;
		int maxSize;
		return UiSupport.solveViewport(new ViewportRequest(panelMode, (width = rect.width()) < 1 ? 1 : width,
				(height = rect.height()) < 1 ? 1 : height, insets, density, getSurfaceSize().width, getSurfaceSize().height,
				(minSize = UiUtils.roundToInt(34.0F * density)) < 1 ? 1 : minSize,
				(maxSize = UiUtils.roundToInt(160.0F * density)) < 1 ? 1 : maxSize));
	}


	/**
	 * A primary stream is always ready. A secondary one needs a non-negative display id extra that
	 * equals the current default display, and that display must pass the dual-display check.
	 */
	public final boolean isSecondaryDisplayReady() {
		if (!this.isSecondaryStream()) return true;
		else {
			int expectedDisplayId = this.getIntent().getIntExtra("ThorDualAndroidDisplayId", -1);
			Display display = this.getWindowManager().getDefaultDisplay();
			return display != null && expectedDisplayId >= 0 && display.getDisplayId() == expectedDisplayId && DisplayUtils.isThorDualDisplay(
				display
			);
		}
	}


	public final void sendAbsolutePosition(final short x, final short y, final short refWidth, final short refHeight) {
		if (resolveKeyboardCase() == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connection;
		if (conn != null) {
			conn.sendAbsoluteMove(x, y, refWidth, refHeight);
		}
	}


	/**
	 * The override is used only when both of its sides are positive. Otherwise the surface size is
	 * used, with each side floored at 1.
	 */
	public final ResolutionSize getTargetResolution() {
		ResolutionOverride override = this.resolutionOverride;
		int width = getSurfaceSize().width;
		int height = getSurfaceSize().height;
		int overrideHeight = 0;
		int overrideWidth;
		if (override != null) {
			overrideWidth = override.width;
		} else {
			overrideWidth = 0;
		}
		if (override != null) {
			overrideHeight = override.height;
		}
		if (overrideWidth > 0 && overrideHeight > 0) {
			return new ResolutionSize(overrideWidth, overrideHeight);
		}
		return new ResolutionSize(width < 1 ? 1 : width, height < 1 ? 1 : height);
	}


	/**
	 * Returns false when the preference was never stored.
	 */
	public final boolean shouldResumeStream() {
		return this.getSharedPreferences(PreferenceKeys.getPreferencesName(this), 0).getBoolean("checkbox_resume_stream", false);
	}


	/**
	 * x and y are deltas. Each is divided by its reference size, given as trackedMovePointer for
	 * width and pinchDx for height and floored at 1, then added to the cursor fraction. Example:
	 * refHeight 1000, cursor y 0.999, y = +10 gives 1.009. That is past 1.008, so an UPPER cursor
	 * crosses to LOWER.
	 */
	public final void handleTouchMove(final short x, final short y, final int trackedMovePointer, final int pinchDx) {
		boolean bl = isLocalInputActive();
		PointerTracker tracker = this.keysGoingUp;
		boolean keysHeld = !(tracker.buttonSides.isEmpty() && tracker.keySides.isEmpty());
		CursorState cs = this.cursorState;
		int refHeight = pinchDx < 1 ? 1 : pinchDx;
		float f13 = (float) x / (trackedMovePointer < 1 ? 1 : trackedMovePointer) + cs.x;
		float f2 = (float) y / refHeight + cs.y;
		Case side = cs.side;
		// The margins of 0.008 past either edge stop tiny overshoots from switching sides.
		boolean bl4 = side == Case.UPPER && y > 0 && f2 > 1.008f;
		boolean bl3 = side == Case.LOWER && y < 0 && f2 < -0.008f;
		ScrollState scrollState;
		// Crossing from UPPER to LOWER needs local input to be active and no keys or buttons held.
		// The cursor lands at y 0.02.
		if (bl4 && bl && !keysHeld) {
			cs.side = Case.LOWER;
			cs.x = ClampKt.clamp(f13, 0.0f, 1.0f);
			float newY = cs.y = ClampKt.clamp(0.02f, 0.0f, 0.49f);
			scrollState = new ScrollState(cs.side, cs.x, newY, true, false);
		} else if (bl3 && !keysHeld) {
			cs.side = Case.UPPER;
			cs.x = ClampKt.clamp(f13, 0.0f, 1.0f);
			float newY = cs.y = 1.0f - ClampKt.clamp(0.02f, 0.0f, 0.49f);
			scrollState = new ScrollState(cs.side, cs.x, newY, true, false);
		} else {
			cs.x = ClampKt.clamp(f13, 0.0f, 1.0f);
			float newY = cs.y = ClampKt.clamp(f2, 0.0f, 1.0f);
			// The last flag is set when a crossing was blocked only because keys were held.
			scrollState = new ScrollState(cs.side, cs.x, newY, false, (bl4 || bl3) && keysHeld);
		}
		Case configuredSide = scrollState.side;
		if (scrollState.switched) {
			if (configuredSide == Case.LOWER) {
				this.resetInputState();
				if (!this.sendMousePosition(x, y, trackedMovePointer, pinchDx)) {
					ConfigHolder2 conn = this.connection;
					if (conn != null) {
						conn.sendRelativeMove(x, y);
						return;
					}
				}
			} else {
				// Clamping to 32767 keeps the short casts below in range. Example: x fraction 0.5
				// with width 1920 gives absX 960, and y 0.98 with height 1080 gives absY 1058.
				int width = ClampKt.clamp(trackedMovePointer, 1, 32767);
				int height = ClampKt.clamp(pinchDx, 1, 32767);
				int absX = ClampKt.clamp((int) (scrollState.x * width), 0, width);
				int absY = ClampKt.clamp((int) (scrollState.y * height), 0, height);
				if (configuredSide == Case.LOWER) {
					this.resetInputState();
					if (!this.sendMousePosition(x, y, trackedMovePointer, pinchDx)) {
						ConfigHolder2 conn = this.connection;
						if (conn != null) {
							conn.sendRelativeMove(x, y);
							return;
						}
					}
				} else {
					ConfigHolder2 conn = this.connection;
					if (conn != null) {
						conn.sendAbsoluteMove((short) absX, (short) absY, (short) width, (short) height);
						return;
					}
				}
			}
		} else {
			if (configuredSide == Case.LOWER) this.resetInputState();
			// Falls back to a relative move when the absolute path did not send.
			if (!this.sendMousePosition(x, y, trackedMovePointer, pinchDx)) {
				final ConfigHolder2 conn = this.connection;
				if (conn != null) conn.sendRelativeMove(x, y);
			}
		}
	}


	/**
	 * Never below 1. It takes the larger of mouse sensitivity and the input session's render
	 * scale.
	 */
	public final float getEffectiveScale() {
		return Math.max(1.0f, Math.max(mouseSensitivity, inputSession != null ? this.getInputSession().renderScale : 1.0f));
	}


	public final boolean isDualStreamEnabled() {
		return this.getIntent().getBooleanExtra("ThorDualStreamEnabled", false);
	}


	/**
	 * Returns -5501 when there is no connection.
	 */
	public final int sendText(final String text) {
		if (this.resolveKeyboardCase() == Case.LOWER) {
			this.resetInputState();
		}
		final ConfigHolder2 conn = this.connection;
		return conn != null ? conn.sendUtf8Text(text) : -5501;
	}


	/**
	 * Registers only for a secondary stream that has both a connection and a session id.
	 */
	public final void registerDualSession(final ConfigHolder2 connection) {
		if (this.isSecondaryStream() && connection != null) {
			String sessionId = this.getIntent().getStringExtra("ThorDualSessionId");
			if (sessionId != null) {
				SessionRestorer.register(connection, sessionId);
			}
		}
	}


	/**
	 * Requires both the secondary subclass and the intent flag.
	 */
	public final boolean isSecondaryStream() {
		return this instanceof ThorSecondaryStreamGame
				&& ((ThorSecondaryStreamGame) this).getIntent().getBooleanExtra("ThorDualStreamSecondary", false);
	}


    // Forwards a command to the primary stream of a dual session.
    public final void broadcastDualCommand(DualProxyAction command) {
        // Only a dual stream with a session id sends this. The broadcast is limited to this
        // package and carries the command by its enum name.
        if (isSecondaryStream()) {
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
        if (controller != null) {
            getKeyboardGamepadMapper().resetState();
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
        if (inputActive && connection != null && touchInputHandler != null) {
            getTouchInputHandler().resetInput(true);
            // Native pointer and trackpad are turned off before enhanced touch is set. Turning off
            // the native pointer captures the pointer again.
            setNativeMousePointer(false);
            setTrackpadMode(false);
            Game owner = getTouchInputHandler().game;
            owner.getPrefConfig().enhancedTouch = directTouch;
            if (owner.getPrefConfig().enhancedTouch) {
                owner.getPrefConfig().nativeMousePointer = false;
            }
            getPrefConfig().nativeMousePointer = false;
            getPrefConfig().touchscreenTrackpad = false;
            getPrefConfig().enhancedTouch = directTouch;
            // The three checkbox keys are written so the choice persists; apply() writes them
            // asynchronously. A toast length of 0 is Toast.LENGTH_SHORT.
            SharedPreferences sharedPreferences = getSharedPreferences(PreferenceKeys.getPreferencesName(this), 0);
            sharedPreferences.edit().putBoolean("checkbox_enable_native_mouse_pointer", false)
                    .putBoolean("checkbox_touchscreen_trackpad", false).putBoolean("checkbox_enable_enhanced_touch", directTouch)
                    .apply();
            Toast.makeText(this,
                    getString(directTouch ? R.string.float_ball_direct_touch_enabled : R.string.float_ball_mouse_enabled), 0)
                    .show();
        }
    }


    public final boolean sendControlCommand(ControlRequest request) {
        ConfigHolder2 current = connection;
        if (current == null) {
            return false;
        }
        CyberBaseDisplayAction command = new CyberBaseDisplayAction(request.code, null, null, 6);
        // If the session refuses the queued task, the request is sent directly. Either way true is
        // returned, so true means a session existed, not that the host received the command.
        if (current.enqueue(new CommandTask(this, current, request, 0), new CommandFallback(command, 4, current))) {
            return true;
        }
        sendControlCommandDirect(current, request);
        return true;
    }


    public final void requestRegionRecovery(ConfigHolder2 current, long generation, long timestamp) {
        // Callbacks from an earlier session or generation, or ones arriving after finish or
        // destroy, are dropped without being counted. The counter and timestamp are updated before
        // queuing, so they also count requests that fail below.
        if (generation == startTime2 && connection == current && !isFinishing() && !isDestroyed() && streamActive) {
            recoveryRequestCount++;
            lastRecoveryTimestamp = timestamp;
            recoveryPending = true;
            RegionRecoveryRequest request = new RegionRecoveryRequest(timestamp, new NormalizedRect(0.0F, 0.0F, 1.0F, 1.0F));
            RegionRecoveryTask task = new RegionRecoveryTask(this, generation, current, timestamp, 1);
            // Only CYBER_BASE hosts that advertise regionRecovery get the request queued. For any
            // other host the condition is true and the failure path runs at once. The rect from
            // 0,0 to 1,1 covers the whole frame in normalized coordinates.
            if (current.info.type == HostType.CYBER_BASE && current.info.options.regionRecovery
                    ? !current.enqueue(task, new SessionAction(1, request)) : true) {
                recoveryPending = false;
                endSessionStats(current, generation, "request could not be queued");
            }
        }
    }


    public final void setCursorFollow(boolean follow) {
        // Dual streams always end with follow off and no UI refresh.
        boolean dual = isSecondaryStream();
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
        getPrefConfig().nativeMousePointer = enabled;
        if (enabled) {
            if (touchInputHandler != null) {
                StreamInputHandler modeManager = getTouchInputHandler();
                // Held buttons are released before the pointer capture is dropped. Visibility 8 is
                // View.GONE, which hides the cursor overlay while the system pointer is in use.
                modeManager.releaseButtons(modeManager.game.connection);
            }
            getInputCaptureProvider().stop();
            nativePointerActive = true;
            getInputCaptureProvider().hideSystemCursor();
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
        getInputCaptureProvider().start();
        setPointerCapture(true);
    }


    public final String getLocalZoomKey(String name) {
        // For example, name "scale" gives "local_zoom_scale_" followed by the suffix from
        // getZoomKeySuffix.
        return MessageFormatter.concatAll("local_zoom_", name, "_", getPanelKey());
    }


    public final void setPointerCapture(boolean capture) {
        boolean captured;
        // A dual stream never captures the pointer, whatever is asked.
        if (capture && !isSecondaryStream()) {
            captured = true;
        } else {
            captured = false;
        }
        if (captured) {
            InputSource controller = getInputCaptureProvider();
            controller.enabled = true;
            controller.start();
            if (nativePointerActive) {
                getInputCaptureProvider().hideSystemCursor();
            }
        } else {
            // Releasing capture first releases held buttons through the input mode manager.
            if (touchInputHandler != null) {
                StreamInputHandler modeManager = getTouchInputHandler();
                modeManager.releaseButtons(modeManager.game.connection);
            }
            getInputCaptureProvider().stop();
        }
        // The meta key request follows the resulting capture state, not the argument.
        requestSamsungMetaKeys(captured);
        pointerCaptured = captured;
    }


    public final void releaseInput() {
        // The inactivity check and accessibility key capture stop before the controller goes
        // neutral.
        mainHandler.removeCallbacks(inactivityCheckTask);
        KeyboardAccessibilityService.captureKeys = false;
        cancelInputTimers();
        if (controller != null && controller != null) {
            getKeyboardGamepadMapper().setEnabled(false);
            getControllerHandler().active = false;
            short stickX = (short) ClampKt.clamp(0, -32768, 32767);
            short stickY = (short) ClampKt.clamp(0, -32768, 32767);
            // A neutral report with zero buttons, sticks and triggers is sent before held inputs
            // are released, so the host does not keep the last state.
            getControllerHandler().sendGamepadState(0, (short) 0, stickX, (short) 0, stickY, (byte) 0, (byte) 0);
            releasePendingMouseButtons();
        }
        inputActive = false;
        // The epoch is bumped under InputEpoch.LOCK, so each release gives a new value to readers
        // that use the same lock.
        synchronized (InputEpoch.LOCK) {
            InputEpoch.epoch += 1L;
        }
        AudioSupport.instance.reset();
        OverlayManager.instance.dismissAll();
        isSecondaryStream();
    }


    /**
     * The pending decor callback is removed first so it cannot run against the stopped session. A
     * TERMINAL phase is kept as it is; any other phase becomes TRANSPORT_TERMINATED.
     */
    public final void onTransportTerminated(ConfigHolder2 current, long generation) {
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            getWindow().getDecorView().removeCallbacks(runnable);
        }
        SessionInfo ticket = null;
        pendingRunnable = null;
        stopSession(current);
        connectionEstablished = false;
        sendDualNotReady();
        sessionFlags.closed = true;
        ConnectionState transportStatus = this.connectionState;
        if ((StreamState) transportStatus.state != StreamState.TERMINAL) {
            transportStatus.changed = true;
            transportStatus.state = StreamState.TRANSPORT_TERMINATED;
        }
        terminatedGeneration = generation;
        // The released flag (decodeStarted, set when the surface is destroyed) restarts at false on
        // every termination, together with the recorded surface, session and generation.
        activeSurface = currentSurface;
        decodeStarted = false;
        dualInputA = current;
        String sessionId = getIntent().getStringExtra("ThorDualSessionId");
        if (sessionId != null) {
            TransportState tracker = bitrateTracker;
            if (!tracker.closed) {
                ticket = tracker.pending;
                // Reuse the ticket only if it belongs to the same session and generation.
                if (ticket == null || ticket.connection != current || !ticket.sessionId.equals(sessionId)
                        || ticket.startedAt != generation) {
                    // Ticket ids grow by one from lastId, so lastId 4 gives ticket 5, and a new
                    // ticket restarts its retry count. With no session id extra, or with a closed
                    // tracker, activeSession becomes null.
                    tracker.attempts = 0;
                    tracker.scheduled = null;
                    ticket = tracker.pending = new SessionInfo(tracker.lastId = 1L + tracker.lastId, generation,
                            current, sessionId);
                }
            }
        }
        activeSession = ticket;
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
        if (!isSecondaryStream() && !zoomLocked) {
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
        if (isSecondaryStream() && !dualFailureReported) {
            sessionFlags.closed = true;
            ConnectionState transportStatus = this.connectionState;
            transportStatus.state = StreamState.TERMINAL;
            stopConnection();
            stopSession(connection);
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
        StreamInputHandler modeManager = getTouchInputHandler();
        Game owner = modeManager.game;
        int length = modeManager.touchHandlers.length;
        for (int i = 0; i < length; i++) {
            if (enabled) {
                owner.getPrefConfig().touchscreenTrackpad = true;
                owner.getPrefConfig().nativeMousePointer = false;
                modeManager.touchHandlers = modeManager.padHandlers;
                owner.getTouchOverlayController().setVisible(owner.getPrefConfig().onscreenControls);
            } else {
                owner.getPrefConfig().touchscreenTrackpad = false;
                modeManager.touchHandlers = modeManager.mouseHandlers;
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
        if (isSecondaryStream()) {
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
        if (isSecondaryStream()) {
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
            backgroundExecutor.execute(new FramegenTask(request, 3));
            return;
        } catch (RejectedExecutionException e) {
            LogHolder.LOGGER.warning("Framegen surface task ignored after shutdown");
            return;
        }
    }


    public final void onStreamStarted(ConfigHolder2 current) {
        // Start work runs in steps, and the session is checked again before each one because it
        // can end while starting. A break out of startup skips the rest of that block, but the
        // clipboard part below still runs behind its own check.
        if (isActiveInput(current)) {
            StreamStartHandler handler = getStreamStartHandler();
            startup: {
                if (handler.game.isActiveInput(current)) {
                    handler.game.runOnUiThread(new StreamStartUiTask(handler, current, 1));
                    // The counterpart of the termination's GameUpdateTask 0, once per started connection.
                    handler.game.runOnUiThread(new GameUpdateTask(1, current, handler.game));
                    if (handler.game.isActiveInput(current)) {
                        if (!handler.game.isSecondaryStream()) {
                            ComputerEntry entry = new ComputerEntry();
                            Game game = handler.game;
                            entry.name = game.hostName;
                            entry.uuid = game.getIntent().getStringExtra("UUID");
                            ComputerHistory history = new ComputerHistory(handler.game);
                            history.update(entry);
                            Game owner = handler.game;
                            if (owner.appName != null) {
                                StreamConfig app = owner.getAppModel();
                                AppUsageStore appUsage = history.appUsage;
                                appUsage.addComputer(entry);
                                appUsage.recordApp(entry, app);
                            }
                        }
                        // HDR needs both the HDR extra and the enableHdr preference.
                        if (handler.game.getIntent().getBooleanExtra("HDR", false) && handler.game.getPrefConfig().enableHdr) {
                            if (!handler.game.isActiveInput(current)) {
                                break startup;
                            }
                            handler.game.onHdrStateChanged(true, null);
                        }
                        if (handler.game.isActiveInput(current)) {
                            if (!handler.game.isSecondaryStream()) {
                                // Any earlier relay is stopped before a new one is bound to this
                                // session.
                                StreamInputRelay relay = handler.game.inputRelay;
                                if (relay != null) {
                                    relay.stop();
                                }
                                Game game = handler.game;
                                game.inputRelay = new StreamInputRelay(game, current,
                                        game.getPrefConfig().relayInput && !handler.game.getPrefConfig().relayPaused);
                                handler.game.runOnUiThread(new StreamStartUiTask(handler, current, 2));
                            }
                            if (handler.game.isActiveInput(current)) {
                                // Timing starts now with no paused time, and lastResumeTimeMs
                                // equals the start time.
                                handler.game.streamStartTimeMs = System.currentTimeMillis();
                                Game game = handler.game;
                                game.pausedDurationMs = 0L;
                                game.lastResumeTimeMs = game.streamStartTimeMs;
                                game.streamTiming = true;
                                if (!game.isSecondaryStream()) {
                                    Game owner = handler.game;
                                    AnalyticsManager analytics = owner.analytics;
                                    if (analytics != null) {
                                        String computerName = owner.hostName;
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
                                                    firebaseAnalytics.logEvent("game_stream_start", bundle);
                                                }
                                            }
                                        }
                                    }
                                }
                                Game owner = handler.game;
                                owner.hostAddress = owner.getIntent().getStringExtra("Host");
                                if (!handler.game.isSecondaryStream()) {
                                    TouchOverlayController overlay = handler.game.getTouchOverlayController();
                                    boolean showControls = handler.game.getPrefConfig().onscreenControls
                                            && handler.game.getPrefConfig().touchscreenTrackpad;
                                    overlay.show(handler.game.hostAddress, showControls);
                                }
                                Game micGame = handler.game;
                                if (micGame.getPrefConfig().enableMic) {
                                    // lock keeps micStreamer and micSession changing as a pair.
                                    // A streamer already bound to this session is kept; one bound
                                    // to another session is stopped first.
                                    synchronized (micGame.lock) {
                                        if (micGame.isActiveInput(current)) {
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
                                                    micGame.getPrefConfig().audioConfig, micGame.getPrefConfig().audioSurround,
                                                    micGame.getPrefConfig().audioHighQuality))).sampleRate;
                                            int channelCount = current.config.getAudioSettings().channelCount;
                                            streamer.start(micGame.getPrefConfig().micBitrate, channelCount, sampleRate);
                                            // The session may have ended while the microphone was starting.
                                            if (!micGame.isActiveInput(current)) {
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
            if (!isSecondaryStream()) {
                runOnUiThread(new SessionUiTask(1, current, this));
                // Clipboard sync is created at most once per activity, and only when text or file
                // sync is enabled.
                if (isActiveInput(current) && clipboardSync == null) {
                    boolean textSync = getPrefConfig().clipboardTextSync;
                    boolean fileSync = getPrefConfig().clipboardFileSync;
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
                                sync.clipboardManager.addPrimaryClipChangedListener(sync.clipboardListener);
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
        if (isSecondaryStream()) {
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


    /**
     * Sets frameStats.framegenFps. Native interceptor counters are preferred; otherwise the rate
     * is estimated from the measured render rate. Without a framegen session the stored sample is
     * cleared, so the next session does not compute a rate against stale counters.
     */
    public final void updateFramegenStats(FrameStats frameStats) {
        boolean framegenActive = framegenSession != null;
        int streamFps = getPrefConfig().fps;
        int frameRateOverride = displayInfo.targetFps;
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
        if (FramegenInterceptorCompanion.isAvailable()) {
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
    public final void reportTerminationError(ConfigHolder2 streamConnection, int terminationErrorCode) {
        if (isActiveInput(streamConnection)) {
            // The scale is read before reduceRes runs, and that earlier value is what
            // ModeSwitchTask receives.
            float scale = getEffectiveScale();
            reduceRes();
            runOnUiThread(new ModeSwitchTask(this, scale));
            shutdownInput();
            runOnUiThread(new GameUpdateTask(0, streamConnection, this));
            SessionCloser callbackHandler = getConnectionCallbackHandler();
            Game game = callbackHandler.game;
            if (game.isActiveInput(streamConnection)) {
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
                game.runOnUiThread(new ConnectivityTask(callbackHandler, streamConnection, null, terminationErrorCode,
                        portFlags, portTestResult));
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
            SecondScreenPanel2 panel = this.secondScreenPanel;
            if (panel != null) {
                panel.release();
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
            newDisplayController.callbackHandler = new SessionCloser(this);
            newDisplayController.start();
            DisplayController currentDisplayController = this.externalDisplay;
            // If the new controller is not active, input handling returns to the main stream view
            // and a fresh input capture provider replaces the old one.
            if ((currentDisplayController == null || !currentDisplayController.isActive())
                    && touchInputHandler != null && inputCaptureProvider != null) {
                setStreamViewForHandlers(getStreamView());
                getInputCaptureProvider().destroy();
                InputSource inputSource = InputSourceFactory.create(this, this);
                inputCaptureProvider = inputSource;
            }
        }
    }


    /**
     * Only one decor-view task is pending at a time: any earlier one is removed before the new one
     * is posted.
     */
    public final void postDelayedRunnable(SessionInfo sessionInfo, long delayMs) {
        Runnable previousRunnable = pendingRunnable;
        if (previousRunnable != null) {
            getWindow().getDecorView().removeCallbacks(previousRunnable);
        }
        // The holder is passed to the task before it is filled, so the task can reach its own
        // instance through it.
        TaskHolder taskHolder = new TaskHolder();
        ActionTask task = new ActionTask(this, taskHolder, sessionInfo, 10);
        taskHolder.value = task;
        pendingRunnable = task;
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
        PointerPosition position = keysGoingUp.moveTo(targetX, targetY);
        // Zoom focus only follows the pointer above 1.01; scales up to that count as unzoomed.
        if (focusFollow && zoomController != null && getZoomController().scale > 1.01F) {
            ZoomController.panTo(getZoomController(), position.x, position.y);
        }
    }


    /**
     * Builds or refreshes the second-screen panel for the current display situation. With dual
     * streaming enabled it stops the dual stream instead.
     */
    public final void startStreamSession() {
        if (isDualStreamEnabled()) {
            stopDualSession();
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
            SecondScreenPanel2 panel = this.secondScreenPanel;
            if (panel != null) {
                panel.release();
            }
            this.secondScreenPanel = null;
            exitStream();
            return;
        }
        CursorState cursorState = this.cursorState;
        // An already active panel on a running external display only gets its cursor refreshed,
        // not rebuilt.
        if (isSessionRunning) {
            SecondScreenPanel2 panel = this.secondScreenPanel;
            if (panel != null && panel.active) {
                boolean enabled = movementEnabled;
                panel.updateCursor(enabled, (Collection) activeDisplays, enabled ? cursorState : null);
                return;
            }
        }
        SecondScreenPanel2 oldPanel = this.secondScreenPanel;
        if (oldPanel != null) {
            oldPanel.release();
        }
        this.secondScreenPanel = null;
        if (isSessionRunning) {
            StreamPreferences prefConfig = getPrefConfig();
            ConfigHolder2 streamConnection = connection;
            SecondScreenPanel2 newPanel = new SecondScreenPanel2(streamConnection, prefConfig, this, this);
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
                ConfigHolder2 streamConnection = connection;
                (this.secondScreenPanel = new SecondScreenPanel2(streamConnection, prefConfig, this, this))
                        .attachPresentation(getStreamView(), null);
            } else if (getPrefConfig().overlayMode) {
                StreamPreferences prefConfig = getPrefConfig();
                ConfigHolder2 streamConnection = connection;
                (this.secondScreenPanel = new SecondScreenPanel2(streamConnection, prefConfig, this, this))
                        .attachOverlay(getStreamView());
            }
        }
        SecondScreenPanel2 panel = this.secondScreenPanel;
        if (panel != null) {
            // Cursor state is passed only while movement is enabled; otherwise null.
            boolean enabled = movementEnabled;
            panel.updateCursor(enabled, (Collection) activeDisplays, enabled ? cursorState : null);
        }
        StreamDimensions dimensions = streamDimensions;
        if (dimensions != null) {
            SecondScreenPanel2 currentPanel = this.secondScreenPanel;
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
            ConfigHolder2 streamConnection = connection;
            ConnectionSession renderer = fenceRenderer;
            mainHandler.removeCallbacks(decoderTimeout);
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
        ConfigHolder2 streamConnection = connection;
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
                this.keysGoingUp.moveTo(0.5F, 0.5F);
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
    public final void testConnectivity(int portFlags, int errorCode, ConfigHolder2 streamConnection, String stage) {
        if (isActiveInput(streamConnection)) {
            SessionCloser callbackHandler = getConnectionCallbackHandler();
            Game game = callbackHandler.game;
            if (game.isActiveInput(streamConnection)) {
                if (game.isSecondaryStream()) {
                    game.runOnUiThread(new ConnectivityTask(callbackHandler, streamConnection, stage, errorCode, portFlags, 0));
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
                ConnectionSession renderer = videoRenderer;
                if (renderer != null ? !renderer.prefs.secondaryModeEnabled : !getPrefConfig().secondaryModeEnabled) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    public final void handleScreenSwitchError(ConfigHolder2 streamConnection, MediaItem target, Throwable error,
            int screenIndex, long requestId) {
        // The error is normally handled by a task posted to the session. It is handled here only
        // if posting fails and the request is still current.
        if (!streamConnection.enqueue(new ScreenSwitchTask(this, streamConnection, requestId, target, screenIndex, error),
                new ErrorHandler(2)) && isSessionCurrent(streamConnection, requestId)) {
            screenSwitchInProgress = false;
            SecondScreenPanel2 panel = this.secondScreenPanel;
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
            } else if (this.connectionWait != null && getPrefConfig().panelsEnabled) {
                StreamOverlay overlay = this.connectionWait;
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
            DialogHolder dialogHolder = (DialogHolder) getFloatBallHandler().dialogHolder;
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
        DisplayLayout orientation = getOrientationManager();
        orientation.requestedOrientation = -1;
        orientation.orientationLocked = false;
        OrientationTask pendingTask = orientation.pendingTask;
        if (pendingTask != null) {
            orientation.handler.removeCallbacks(pendingTask);
        }
        orientation.pendingTask = null;
        ConnectionSession renderer = videoRenderer;
        if (renderer != null) {
            try {
                // The renderer callback is cleared before release. Exceptions from release are
                // swallowed so the teardown continues.
                renderer.callback = null;
                ConnectionSession currentRenderer = videoRenderer;
                if (currentRenderer != null) {
                    currentRenderer.release();
                }
            } catch (Exception exception) {}
        }
        clearStreamState();
        videoRenderer = null;
        streamDimensions = null;
        SecondScreenPanel2 panel = this.secondScreenPanel;
        if (panel != null) {
            panel.setStreamSize(0, 0);
        }
        activeInputGuard.release();
        connection = null;
        // If no connection can be created, only the decoder-unavailable notice is shown and
        // nothing is reattached.
        if (startSession()) {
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
                    ConnectionHelper boundHandler = binding.handler;
                    if (boundHandler != null) {
                        ControllerBindingListener listener = binding.listener;
                        if (listener != null) {
                            listener.onBound(boundHandler);
                        }
                    }
                }
            }
            StreamInputHandler touchHandler = getTouchInputHandler();
            ConfigHolder2 streamConnection = connection;
            // Throws NullPointerException here if createConnection left no connection.
            streamConnection.getClass();
            touchHandler.initTouchHandlers(streamConnection, getStreamView(), getPrefConfig());
            if (virtualController != null && getPrefConfig().gyroEnabled) {
                enableGyroscope();
            }
            if (this.connectionWait != null) {
                boolean panelsEnabled = getPrefConfig().panelsEnabled;
                StreamOverlay overlay = this.connectionWait;
                // With panels enabled, the overlay's panels are reloaded and shown. Otherwise its
                // renderer is disposed and the overlay dropped.
                if (panelsEnabled) {
                    if (overlay != null) {
                        PanelController panelController = overlay.getController();
                        panelController.reload();
                        panelController.show();
                    }
                } else {
                    if (overlay != null) {
                        PanelRenderer panelRenderer = overlay.renderer;
                        if (panelRenderer != null) {
                            panelRenderer.dispose();
                        }
                        overlay.renderer = null;
                    }
                    this.connectionWait = null;
                }
            }
            MicPermissionHelper generator = frameGenerator;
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
        if (sdkInt >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
            return;
        }
        if (sdkInt >= 31) {
            try {
                SharedPreferences prefs = getSharedPreferences(PreferenceKeys.getPreferencesName(this), 0);
                boolean keepAlive = prefs.getBoolean("checkbox_resume_stream", false);
                boolean requested = prefs.getBoolean("pref_battery_optimization_requested", false);
                // The battery optimization prompt needs the resume-stream setting, permission to
                // request it, and no earlier request. The requested flag is stored only after the
                // settings screen opens, so a failure allows another try.
                if (keepAlive && !requested
                        && ContextCompat.checkSelfPermission(this, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS") == 0) {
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
        ShareHelper.share(this, hostName, appName);
    }


    /**
     * Throws if the app model was never set.
     */
    public final StreamConfig getAppModel() {
        StreamConfig app = this.streamConfig;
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
    public final void publishDualInputReference(int inputWidth, int inputHeight, ConfigHolder2 streamConnection,
            String sessionId) {
        if (isSecondaryStream()) {
            synchronized (SessionRestorer.lock) {
                SessionRestorer.registry.updateSize(inputWidth, inputHeight, streamConnection, sessionId);
            }
            DualInputReference reference = SessionRestorer.getInputReference(sessionId);
            if (reference != null) {
                DualInputSize inputSize = SessionRestorer.getInputSize(sessionId);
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
        connectionUi = new ConnectionWaiter(this, getAppModel());
        HostIdentity identity = new HostIdentity();
        identity.name = hostName;
        identity.uuid = getIntent().getStringExtra("UUID");
        ConnectionWaiter overlay = connectionUi;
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
                activity.runOnUiThread(new ActionTask(overlay, title, message, 9));
            }
        }
    }


    public final ConfigHolder2 getCurrentSession() {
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
        StreamOverlay waiter = connectionWait;
        if (waiter != null) {
            waiter.update(isSurfaceReady, activeDisplays, currentState);
        }
        SecondScreenPanel2 hider = cursorHider;
        if (hider != null) {
            hider.updateCursor(isSurfaceReady, activeDisplays, currentState);
        }
    }


    public final void syncDualSessionViewport() {
        if (isDualDisplayMode() && streamView != null) {
            ConfigHolder2 current = connection;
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
        ConfigHolder2 current = connection;
        if (current != null) {
            publishDualInputReference(width, height, current, sessionId);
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
        ConnectionHelper controllerHandler = this.connectionHelper;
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
            ConfigHolder2 target = dualSessionConnection;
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
        ExternalDisplayState state = this.audioOutput;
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
        ConfigHolder2 connectionFactory = this.connection;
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
        if (this.controller != null) {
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
        // While the keyboard gamepad mapping is on, events from the touchpad device matched by name
        // are consumed here and never reach the views.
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


    public final FloatBallController getFloatBallHandler() {
        FloatBallController externalDisplayState = this.dialogController;
        if (externalDisplayState == null) {
            Checks.throwUninitialized("floatBallHandler");
            throw null;
        }
        return externalDisplayState;
    }


    public final void applyThemeToPanels() {
        ThemeColors colors = UiSupport.themeColors(this);
        KeyboardControllerBase keyboard = KeyboardLayouts.current(this);

        PanelRenderer primary = streamSession;
        if (primary != null) {
            primary.applyTheme(colors);
            primary.applyKeyboard(keyboard);
        }

        StreamOverlay waiting = connectionWait;
        if (waiting != null) {
            PanelRenderer waitingTarget = waiting.getRenderer();
            if (waitingTarget != null) {
                waitingTarget.applyTheme(colors);
                waitingTarget.applyKeyboard(keyboard);
            }
        }
    }


    public final Case resolveKeyboardCase() {
        CursorAnchor stick = cursorState2;
        Case result = stick.letterCase;
        // LOWER is kept only while local input is active. Otherwise it switches to UPPER and the
        // stick is recentred to 0.5, 0.5.
        boolean xbox = result == Case.LOWER && !isLocalInputActive();
        if (xbox) {
            result = Case.UPPER;
            stick.letterCase = result;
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
        SampleWindow state = this.sampler;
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
        RootInsets root = RootInsetsUtil.getRootInsets(target);
        // Insets type 8 is the IME.
        boolean imeVisible = root != null ? root.impl.isVisible(8) : false;
        if (imeVisible) {
            // Composing text is finished before the connection is closed and dropped.
            StreamInputConnection ic = target.inputConnection;
            if (ic != null && !ic.closed) {
                ic.finishComposingText();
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
        KeyboardGamepadMapper keyboardGamepadMapper = this.controller;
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

        StreamOverlay waiting = connectionWait;
        if (waiting != null) {
            PanelRenderer waitingTarget = waiting.renderer;
            if (waitingTarget != null) {
                waitingTarget.reset();
            }
        }

        SecondScreenPanel2 hider = cursorHider;
        if (hider != null) {
            // The panels are read before hider.release(), which drops them.
            SecondScreenPanel panel = hider.panel;
            if (panel != null) {
                PanelRenderer panelRenderer = panel.renderer;
                if (panelRenderer != null) {
                    panelRenderer.reset();
                }
                panel.dismiss();
            }
            SecondScreenPanel secondary = hider.trackpadPanel;
            if (secondary != null) {
                PanelRenderer secondaryRenderer = secondary.renderer;
                if (secondaryRenderer != null) {
                    secondaryRenderer.reset();
                }
                secondary.dismiss();
            }
            hider.release();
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


    public final void showWindowScaleDialog(ConfigHolder2 connectionFactory, ScaleDialog scaleDialog, DisplayScaleInfo scaleInfo) {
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
        InputDeviceHelper keyboardInputHandler = this.inputListenerHelper;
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
            if (pendingTracker != null && renderer.attach((Surface) currentDecoder.outputSurface, initialGeneration)) {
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
                getTouchInputHandler().resetInput(true);
            }
            if (this.inputSession != null) {
                DeviceCallback inputSession = getInputSession();
                TouchTracker tracker = inputSession.tapState;
                tracker.pending = false;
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
        ConfigHolder2 connectionFactory = this.connection;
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
        ConfigHolder2 connectionFactory = this.connection;
        if (connectionFactory != null) {
            reportTerminationError(connectionFactory, code);
        }
    }


    /**
     * The accessors of this form throw instead of returning null, so callers need no null check.
     * The throw null line keeps the method from falling through if the call above returns.
     */
    public final NotificationOverlayManager getNotificationOverlayManager() {
        NotificationOverlayManager manager = notificationOverlay;
        if (manager == null) {
            Checks.throwUninitialized("notificationOverlayManager");
            throw null;
        }
        return manager;
    }


    public final void releaseFramegenResources(FramegenCapture capture, ConnectionSession framegenRenderer) {
        // The generation counter is bumped on every call, before any teardown and even when the
        // capture was already released, so it changes on each release request.
        pendingRequests.incrementAndGet();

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
        this.decoder = null;
        this.framegenRenderer = null;
        this.framegenSession = null;

        FramegenState state = this.displayInfo;
        state.session = null;
        state.mode = ConfigMode.NORMAL;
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
        MediaItem active = null;
        // If no display matches, both the name and the key become null, which counts as a change
        // when either was set before.
        for (Object element : (Iterable<?>) latest.displays) {
            MediaItem info = (MediaItem) element;
            if (info.enabled && info.width > 1 && info.height > 1) {
                active = info;
                break;
            }
        }

        String displayName = null;
        if (active != null) {
            // A blank name after trimming is treated the same as no name.
            String trimmed = StringUtil2.trim(active.label).toString();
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

        DisplayLayout rotation = getOrientationManager();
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

        ConnectionSession frameGenerator = videoRenderer;
        // The preferred size is overwritten only while the renderer has no positive source size.
        if (frameGenerator == null || frameGenerator.sourceWidth <= 0 || frameGenerator.sourceHeight <= 0) {
            getPrefConfig().width = width;
            getPrefConfig().height = height;
        }

        if (connected) {
            ConnectionSession session = videoRenderer;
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
                keyboard.applyStyle(getPrefConfig().keyboardStyle);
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
            runOnUiThread(new DelayedTask(5, this));
        }
    }


    public final RenderTargetResult acquireRenderTarget(SurfaceHolder holder) {
        ConnectionSession frameGenerator = videoRenderer;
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
                ConfigHolder2 target = connection;
                handOffRenderTarget(target == null ? deferredConnection : target, renderSessionId);
                return result;
            }
            // The primary stream restarts only while it is connected and the activity is alive.
            // The renderer is stopped before streaming stops and the reconnect begins.
            if (connected && !isFinishing() && !isDestroyed()) {
                ConnectionSession renderer = videoRenderer;
                if (renderer != null) {
                    renderer.stop();
                }
                stopStreaming();
                getConnectionCallbackHandler().reconnect();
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


    public final DisplayLayout getOrientationManager() {
        DisplayLayout manager = displayLayout;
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


    public final void onDisplayListReceived(ConfigHolder2 source, DisplayList displays) {
        // Lists from a connection that is no longer current, from a server of another type, or
        // that arrive while disconnected are ignored.
        if (connected && connection == source && source.info.type == HostType.CYBER_BASE) {
            this.displayListConnection = source;
            this.appInfo = displays;
            updateActiveDisplay(displays);
        }
    }


    @Override
    public final void onHdrStateChanged(boolean enabled, byte[] dynamicMetadata) {
        this.hdrEnabled = enabled;
        // With HDR off the frame-generation mode is forced to 0, whatever the preference says.
        int mode = enabled ? getPrefConfig().framegenMode : 0;
        FramegenInterceptorCompanion.setStreamMode(mode, isStreamModeActive(mode));

        ConnectionSession frameGenerator = videoRenderer;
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
                mainHandler.removeCallbacks(zoomResetTask);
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
        sendHighResScroll((short) 0, (short) amount);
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
        sendHighResScroll((short) amount, (short) 0);
    }


    @Override
    public final void onStreamMessage(String message) {
        ConfigHolder2 target = connection;
        if (target != null && isActiveInput(target)) {
            SessionCloser ui = getConnectionCallbackHandler();
            ui.game.runOnUiThread(new ActionTask(ui, target, message, 1));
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


    public final void handOffRenderTarget(ConfigHolder2 target, long sessionId) {
        if (isSecondaryStream() && !isFinishing() && !isDestroyed()) {
            if ((StreamState) connectionState.state != StreamState.TRANSPORT_TERMINATED) {
                startStream(target, sessionId);
            } else if (deferredConnection == null) {
                deferredConnection = target;
            }
            // A reconnect runs only when the target differs from the last one handed off, so
            // repeated handoffs to the same connection do not restart the stream.
            if (target != null && handedOffConnection != target) {
                handedOffConnection = target;
                ConnectionSession frameGenerator = videoRenderer;
                if (frameGenerator != null) {
                    frameGenerator.stop();
                }
                stopStreaming();
                getConnectionCallbackHandler().reconnect();
            }
            scheduleRelayout();
        }
    }


    public final void updateSurfaceSize(int requestedWidth, int requestedHeight, boolean fixedSize) {
        Point displaySize = new Point();
        getTargetDisplay().getRealSize(displaySize);
        int screenWidth = displaySize.x;

        boolean exceedsDisplay = requestedWidth > screenWidth || requestedHeight > displaySize.y;
        boolean nativeDisplaySize = getPrefConfig().nativeDisplaySize;
        AdaptiveViewport viewport = adaptivePanelViewport;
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
        ConfigHolder2 current = this.connection;
        if (current != null) {
            refreshStream(current);
        }
    }


    public final StreamPreferences getPrefConfig() {
        StreamPreferences result = prefConfig;
        if (result == null) {
            Checks.throwUninitialized("prefConfig");
            throw null;
        }
        return result;
    }


    public final void applyStreamResolution() {
        AdaptiveViewport viewport = this.adaptivePanelViewport;
        if (viewport != null) {
            if (!viewport.active) {
                viewport = null;
            }
            if (viewport != null) {
                StreamPreferences config = getPrefConfig();
                int width = viewport.width;
                int height = viewport.height;
                // Adaptive viewport sizes are raised to at least 1 before use.
                config.applyResolution(this, width < 1 ? 1 : width, height < 1 ? 1 : height);
                return;
            }
        }

        StreamPreferences config = getPrefConfig();
        config.applyResolution(this, config.width, config.height);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is handled only for request code 31504 with RESULT_OK (-1) and a live
        // connection; otherwise the picked file is dropped without notice.
        if (requestCode == 31504 && resultCode == -1) {
            ConfigHolder2 currentConnection = connection;
            if (currentConnection != null) {
                Handler mainHandler = MainThread.handler;
                TypedHolder transferHandler =
                        new TypedHolder(18, new UploadPayload(currentConnection.getClient()));
                if (data != null) {
                    Uri fileUri = data.getData();
                    if (fileUri != null) {
                        SwitchTask transfer = new SwitchTask(this, fileUri, transferHandler, 6);
                        CallbackAdapter report = new CallbackAdapter(5, this);
                        // The result is shown on the main thread.
                        EventSink onDone = result -> mainHandler.post(() -> report.invoke(result));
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

        DisplayLayout rotation = getOrientationManager();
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
                    View overlayView = overlay.overlayView;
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
                    ConnectionHelper owner = context.owner;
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
                        ConfigHolder2 ownerConnection = owner.connection;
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
                    View overlayView = overlay.overlayView;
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
                ConnectionHelper controllerHandler = getControllerHandler();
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
        if (stats != null && stats.overlayView != null) {
            stats.refresh();
        }

        PointerOverlay pointer = this.pointerOverlay;
        if (pointer != null) {
            pointer.update(false);
        }

        onLayoutChanged();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The secondary stream registers its stop receiver and display listener at most once,
        // guarded by the null checks, before anything else is set up.
        if (isSecondaryStream()) {
            if (this.isSecondaryStream() && this.displayReceiver == null) {
                DisplayReceiver stopReceiver = new DisplayReceiver(2, this);
                this.displayReceiver = stopReceiver;
                ReceiverRegistry.register(this, stopReceiver, new IntentFilter("com.limelight.action.STOP_THOR_DUAL_STREAM"), 4);
            }
            if (this.isSecondaryStream() && this.displayListener == null) {
                int thorDisplayId = this.getIntent().getIntExtra("ThorDualAndroidDisplayId", -1);
                Object displayService = this.getSystemService("display");
                DisplayManager displayManager = displayService instanceof DisplayManager ? (DisplayManager) displayService : null;
                if (displayManager != null) {
                    DisplayListener displayListener = this.displayListener = new DisplayListener(thorDisplayId, this);
                    Handler handler = new Handler(Looper.getMainLooper());
                    displayManager.registerDisplayListener(displayListener, handler);
                }
            }
            // If the secondary display is not ready the failure is reported and onCreate returns
            // here, leaving every later field, lock and listener unset.
            if (!this.isSecondaryDisplayReady()) {
                this.reportDualStreamFailure("lower display launch was redirected");
                return;
            }
        }

        // Only the primary stream stops the stream notification service; a secondary stream runs
        // alongside it.
        if (!this.isSecondaryStream()) {
            this.stopStreamNotificationService();
        }

        finishRequested = false;


        int version = Build.VERSION.SDK_INT;
        if (version >= 30) {
            this.getWindow().setDecorFitsSystemWindows(false);
        }

        // The value 51 combines SOFT_INPUT_ADJUST_NOTHING with SOFT_INPUT_STATE_ALWAYS_HIDDEN, so
        // the soft keyboard neither resizes the stream nor opens on its own.
        this.getWindow().setSoftInputMode(51);

        DisplayUtils.prepareWindow(this);


        // Feature 1 is FEATURE_NO_TITLE; it has to be requested before setContentView.
        this.requestWindowFeature(1);
        // 1024 is FLAG_FULLSCREEN, and 1792 combines the stable, hide-navigation and fullscreen
        // layout flags so the stream can be laid out under the system bars.
        this.getWindow().addFlags(1024);
        this.getWindow().getDecorView().setSystemUiVisibility(1792);
        // 256 is FLAG_LAYOUT_IN_SCREEN.
        this.getWindow().addFlags(256);
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);

        // Stream 3 is STREAM_MUSIC, so the volume keys adjust media volume during the stream.
        this.setVolumeControlStream(3);
        this.setContentView(R.layout.activity_game);


        this.getWindow().getDecorView().findViewById(android.R.id.content).setFocusable(true);


        this.prefConfig = PreferenceLoader.load(this);
        SharedPreferences prefs = this.getSharedPreferences("DecoderTombstone", 0);
        this.tombstonePrefs = prefs;

        autoReconnect = this.getSharedPreferences(PreferenceKeys.getPreferencesName(this), 0).getBoolean("checkbox_extreme_resume", false);

        // Automatic reconnect needs both the stored preference and a stream that should resume.
        autoReconnect = autoReconnect && this.shouldResumeStream();
        // On API 33 and later, a resumable stream with notifications disabled gets a hint to
        // enable them for background play.
        if (this.shouldResumeStream() && version >= 33 && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Toast.makeText(this, this.getString(R.string.toast_enable_notification_for_bg), Toast.LENGTH_LONG).show();
        }

        this.lastSettingsHelper = new LastSettingsHelper(this);
        this.panelKeySuffix = this.getIntent().getStringExtra("UUID");

        this.disableRegionAfterRecovery = this.getIntent().getBooleanExtra("DisableCyberBaseViewRegionAfterRecovery", false);
        lastSettings:
        {
            if (this.lastSettingsHelper == null) {
                break lastSettings;
            }
            Intent launchIntent = this.getIntent();
            StreamPreferences config = this.getPrefConfig();

            if (launchIntent == null) {
                break lastSettings;
            }
            // Overrides are applied one by one; if any read throws, the values already assigned
            // stay in place, the rest keep their preference values, and no toast is shown.
            try {
                if (!launchIntent.getBooleanExtra("UseLastSettings", false)) {
                    break lastSettings;
                }

                config.width = launchIntent.getIntExtra("LastSettingsWidth", config.width);
                config.height = launchIntent.getIntExtra("LastSettingsHeight", config.height);
                config.fps = launchIntent.getIntExtra("LastSettingsFps", config.fps);
                config.bitrateOverride = launchIntent.getIntExtra("LastSettingsBitrate", config.bitrateOverride);
                config.resolutionScale = launchIntent.getIntExtra("LastSettingsResolutionScale", config.resolutionScale);
                config.enableHdr = launchIntent.getBooleanExtra("LastSettingsEnableHdr", config.enableHdr);
                config.enableHdrHighBrightness = launchIntent.getBooleanExtra("LastSettingsEnableHdrHighBrightness", config.enableHdrHighBrightness);
                config.enableMic = launchIntent.getBooleanExtra("LastSettingsEnableMic", config.enableMic);
                config.micBitrate = launchIntent.getIntExtra("LastSettingsMicBitrate", config.micBitrate);
                config.enableNativeMouse = launchIntent.getBooleanExtra("LastSettingsEnableNativeMouse", config.enableNativeMouse);
                config.gyroSensitivity = launchIntent.getFloatExtra("LastSettingsGyroSensitivity", config.gyroSensitivity);
                config.gyroInvertX = launchIntent.getBooleanExtra("LastSettingsGyroInvertX", config.gyroInvertX);
                config.gyroInvertY = launchIntent.getBooleanExtra("LastSettingsGyroInvertY", config.gyroInvertY);
                config.gyroActivationKey = launchIntent.getIntExtra("LastSettingsGyroActivationKey", config.gyroActivationKey);
                config.showBitrateCard = launchIntent.getBooleanExtra("LastSettingsShowBitrateCard", config.showBitrateCard);
                config.showGyroCard = launchIntent.getBooleanExtra("LastSettingsShowGyroCard", config.showGyroCard);
                config.showQuickKeyCard = launchIntent.getBooleanExtra("LastSettingsshowQuickKeyCard", config.showQuickKeyCard);
                config.codec = LastSettingsHelper.parseVideoFormat(launchIntent.getStringExtra("LastSettingsVideoFormat"));
            } catch (Exception e) {

                e.printStackTrace();
                break lastSettings;
            }

            // The toast appears only when every last-settings value was applied without an
            // exception.
            Toast.makeText(this, getString(R.string.app_last_settings_start_with_last), Toast.LENGTH_SHORT).show();
        }

        this.hostAddress = null;
        this.appName = null;
        this.adaptivePanelViewport = null;
        adaptivePanelStartup:
        {
            if (this.getIntent().getBooleanExtra("AdaptivePanelApplyOnce", false)) {
                int initialApplyWidth = this.getIntent().getIntExtra("AdaptivePanelApplyWidth", 0);
                int initialApplyHeight = this.getIntent().getIntExtra("AdaptivePanelApplyHeight", 0);


                String initialApplyModeName = this.getIntent().getStringExtra("AdaptivePanelApplyMode");

                AdaptivePanelMode initialApplyMode = null;
                try {
                    // Enum valueOf throws on null, so a missing extra is passed as an empty name;
                    // either way the catch leaves the mode null and the request is treated as
                    // rejected.
                    initialApplyMode = AdaptivePanelMode.valueOf(initialApplyModeName != null ? initialApplyModeName : "");
                } catch (Throwable ignored) {
                    // an unknown mode name leaves the mode unset
                }

                // These one-shot extras are removed as soon as they are read, so later reads of
                // this intent in the same activity no longer find an explicit apply request.
                this.getIntent().removeExtra("AdaptivePanelApplyOnce");
                this.getIntent().removeExtra("AdaptivePanelApplyWidth");
                this.getIntent().removeExtra("AdaptivePanelApplyHeight");
                this.getIntent().removeExtra("AdaptivePanelApplyMode");

                if (initialApplyMode != null) {
                    int requestedWidth = this.getPrefConfig().width;
                    int requestedHeight = this.getPrefConfig().height;
                    int requestedScale = this.getPrefConfig().resolutionScale;
                    ViewportInfo sourceMode = this.getLaunchHandoffMode();
                    ViewportRequest applyRequest = new ViewportRequest(true, initialApplyMode, sourceMode, requestedWidth, requestedHeight, requestedScale, initialApplyWidth, initialApplyHeight, 512);
                    ViewportResult applyResult = UiSupport.solveViewport(applyRequest);
                    if (applyResult.applied) {
                        // The viewport keeps the requested width, height and scale before the
                        // preferences are overwritten with the solved values, so this must come
                        // before the three assignments below.
                        this.adaptivePanelViewport = new AdaptiveViewport(applyResult.width, applyResult.height, requestedWidth, requestedHeight, requestedScale, true);
                        this.getPrefConfig().width = applyResult.width;
                        this.getPrefConfig().height = applyResult.height;
                        this.getPrefConfig().resolutionScale = applyResult.scale;
                        break adaptivePanelStartup;
                    }
                }

                // A null mode or an unapplied result falls through to the warning and then on to
                // the preference-driven path below; only a successful explicit apply skips that
                // path.
                String modeLabel = initialApplyMode != null ? (initialApplyMode).toString() : "unknown";
                LogHolder.LOGGER.warning("Adaptive panel viewport explicit apply rejected malformed recommendation: " + initialApplyWidth + "x" + initialApplyHeight + " mode=" + modeLabel);
            }
            if (this.getPrefConfig().adaptivePanelEnabled) {
                AdaptivePanelMode preferredMode;
                // Only split mode gets an adaptive target; any other layout leaves the mode null
                // and the stream keeps its configured resolution.
                if (this.getPrefConfig().splitMode) {
                    preferredMode = AdaptivePanelMode.SPLIT;
                } else {
                    this.getPrefConfig();
                    preferredMode = null;
                }
                if (preferredMode != null) {
                    ViewportInfo sourceMode = this.getLaunchHandoffMode();
                    ResolutionSize targetSize = this.getPanelDisplaySize(preferredMode);
                    // Without a panel size for the mode no viewport is recorded and the
                    // preferences stay untouched.
                    if (targetSize == null) {
                        (preferredMode).toString();
                        break adaptivePanelStartup;

                    }

                    this.getPrefConfig();
                    this.getPrefConfig();
                    this.getPrefConfig();
                    (preferredMode).toString();
                    (sourceMode).toString();
                    boolean adaptiveEnabled = this.getPrefConfig().adaptivePanelEnabled;
                    int prefW = this.getPrefConfig().width;
                    int prefH = this.getPrefConfig().height;
                    int prefScale = this.getPrefConfig().resolutionScale;
                    int targetWidth = targetSize.width;
                    int targetHeight = targetSize.height;
                    ViewportRequest stableResumeRequest = new ViewportRequest(adaptiveEnabled, preferredMode, sourceMode, prefW, prefH, prefScale, targetWidth, targetHeight, 256);
                    ViewportResult stableResumeDecision = UiSupport.solveViewport(stableResumeRequest);
                    int stableDisplayW = targetSize.width;
                    int stableDisplayH = targetSize.height;
                    boolean stableLoggedApplied = stableResumeDecision.applied;
                    int stableLoggedOriginalW = this.getPrefConfig().width;
                    int stableLoggedOriginalH = this.getPrefConfig().height;
                    int stableLoggedOriginalScale = this.getPrefConfig().resolutionScale;
                    // The viewport is recorded even when the solver declines, with applied set to
                    // false, and it captures the original preference values before they may be
                    // replaced below.
                    this.adaptivePanelViewport = new AdaptiveViewport(stableDisplayW, stableDisplayH, stableLoggedOriginalW, stableLoggedOriginalH, stableLoggedOriginalScale, stableLoggedApplied);
                    if (!stableResumeDecision.applied) {
                        break adaptivePanelStartup;

                    }

                    this.getPrefConfig();
                    this.getPrefConfig();
                    this.getPrefConfig();
                    this.getPrefConfig().width = stableResumeDecision.width;
                    this.getPrefConfig().height = stableResumeDecision.height;
                    this.getPrefConfig().resolutionScale = stableResumeDecision.scale;
                }
            }

        }
        int baseWidth = this.getPrefConfig().width;
        int baseHeight = this.getPrefConfig().height;
        boolean baseCyberBase = this.getPrefConfig().cyberBaseEnabled;
        boolean baseEnableOverride = this.getPrefConfig().sessionOverlayEnabled || this.getPrefConfig().panelOverlayEnabled;
        boolean baseEnableLayout = this.getPrefConfig().splitMode || this.getPrefConfig().extendMode;
        boolean cyberBaseActive = this.getPrefConfig().cyberBaseEnabled;
        String targetModeName = this.getIntent().getStringExtra("CyberBaseTargetMode");

        SwitchEnum targetMode = TargetModeParser.parse(targetModeName);
        String privacyBackendName = this.getIntent().getStringExtra("CyberBasePrivacyBackend");
        // The target counts as virtual only with the base enabled and either extend mode or
        // privacy mode backed by a virtual display.
        boolean virtualTarget = cyberBaseActive && (targetMode == SwitchEnum.EXTEND
                || targetMode == SwitchEnum.PRIVACY && Checks.areEqual(privacyBackendName, "virtual_display"));
        ActionCallback onExtendStartCallback = new ActionCallback(6, this);
        this.displayLayout = new DisplayLayout(this, baseWidth, baseHeight, baseCyberBase, baseEnableOverride, baseEnableLayout, virtualTarget, onExtendStartCallback);
        boolean isLaunchHandoff = this.getIntent().getBooleanExtra("CyberBaseLaunchHandoff", false);
        int launchHandoffPrivacyMode = this.getIntent().getIntExtra("Screen combination mode", -1);
        // The screen combination extra overrides the preference only for a normal launch; -1 means
        // the extra is absent, and a launch handoff keeps the stored mode.
        if (!isLaunchHandoff && launchHandoffPrivacyMode != -1) {
            this.getPrefConfig().screenCombinationMode = launchHandoffPrivacyMode;
        }
        StreamGlobals.inputMode = this.getPrefConfig().inputMode;
        this.getPrefConfig();
        this.getPrefConfig();
        this.getPrefConfig();
        // The preference is a percentage, so 150 gives an input scale of 1.5.
        StreamGlobals.inputScale = this.getPrefConfig().inputScalePercent * 0.01F;


        if (!this.isSecondaryStream()) {
            this.getOrientationManager().enable();
        }

        // Extend into the display cutout unless the stream uses a standard resolution
        // that is not one of the display's own modes
        cutoutSetup:
        {
            if (!this.getPrefConfig().useDisplayCutout) {
                Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
                int modeWidth = this.getPrefConfig().width;
                int modeHeight = this.getPrefConfig().height;
                HashSet set = new HashSet<>(CollectionUtil.mapCapacity(7));
                ArrayUtils.toCollection(StreamPreferences.STANDARD_RESOLUTIONS, set);
                // With the cutout preference off, a standard resolution, or an API level below 23
                // where supported modes cannot be queried, keeps the window out of the cutout.
                if (set.contains(modeWidth + "x" + modeHeight)
                        || Build.VERSION.SDK_INT < 23) {
                    break cutoutSetup;
                }

                ModeIterator displayModes = new ModeIterator(0, defaultDisplay.getSupportedModes());
                Display.Mode displayMode;
                do {
                    if (!displayModes.hasNext()) {
                        break cutoutSetup;
                    }
                    displayMode = WindowUtils.asMode(displayModes.next());
                } while ((modeWidth != displayMode.getPhysicalWidth() || modeHeight != displayMode.getPhysicalHeight())
                        && (modeHeight != displayMode.getPhysicalWidth() || modeWidth != displayMode.getPhysicalHeight()));
            }
            // From API 30 the always mode is used; on API 28 and 29 the short-edges mode is the
            // widest available.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowUtils.setCutoutMode(this.getWindow().getAttributes(), 3);
            } else if (Build.VERSION.SDK_INT >= 28) {
                WindowUtils.setCutoutMode(this.getWindow().getAttributes(), 1);
            }
        }
        View view = this.findViewById(R.id.surfaceView);
        this.streamView = (StreamView) view;
        this.getStreamView().setImeCoordinator(this.imeCoordinator);
        this.getStreamView().setOnGenericMotionListener(this);
        this.getStreamView().setOnKeyListener(this);
        this.getStreamView().setInputCallbacks(this);
        StreamView streamView = this.getStreamView();
        StreamPreferences prefs1 = this.getPrefConfig();
        this.inputSession = new DeviceCallback(this, this, streamView, prefs1);
        // The second panel is the local zoom of the stream view; its settings are applied below.
        this.zoomSurface = new ZoomSurface(streamView);
        this.zoomController = new ZoomController(this, this.zoomSurface);

        SecondPanelConfig defaultConfig = StreamGlobals.defaultPanelConfig;

        boolean secondaryStream = this.isSecondaryStream();
        SecondPanelState state;
        // A secondary stream never reads the persisted panel settings and starts from the defaults
        // without migration.
        if (secondaryStream) {
            state = new SecondPanelState(defaultConfig, false);
        } else {
            SharedPreferences panelPrefs = this.getSharedPreferences("second_screen_panel", 0);


            boolean panelEnabled = panelPrefs.getBoolean(this.secondScreenPrefKey("enabled"), false);
            float storedScale = panelPrefs.getFloat(this.secondScreenPrefKey("scale"), 1.0F);
            boolean focusFollow = panelPrefs.getBoolean(this.secondScreenPrefKey("focus_follow"), false);
            // settings stored before the first migration fall back to the defaults
            if (panelPrefs.getInt(this.secondScreenPrefKey("migration_version"), 0) < 1) {
                state = new SecondPanelState(defaultConfig, true);
            } else {
                // A stored scale is used only when the panel is enabled and the value is finite;
                // the magnitude test is false for NaN and infinity. The result is clamped to 1 to
                // 10, so 0.5 becomes 1.0 and 12 becomes 10.
                float scale = panelEnabled && Math.abs(storedScale) <= Float.MAX_VALUE ?
                        ClampKt.coerceIn(storedScale, 1.0F, 10.0F) : 1.0F;
                boolean focusFollowActive = panelEnabled && focusFollow;
                SecondPanelConfig parsed = new SecondPanelConfig(scale, panelEnabled, focusFollowActive);
                state = new SecondPanelState(parsed, false);
            }
        }
        SecondPanelConfig config = state.config;

        boolean enabled = config.enabled;
        // The constructing and attaching flags are set only while the setters run; the finally
        // blocks clear them even if a setter throws.
        this.constructing = true;
        try {
            this.setSecondPanelEnabled(enabled);
            this.attaching = true;
            try {
                this.setPanelFocusFollow(config.focusFollow);
            } finally {
                this.attaching = false;
            }
            if (secondaryStream) {
                this.getSecondPanel().setActive(false);
            }
            this.getSecondPanel().setScale(config.scale);
            // A disabled panel always starts with its focus point at the centre.
            if (!enabled) {
                this.eventBus2.set(0.5f, 0.5f);
            }
        } finally {
            this.constructing = false;
        }
        // Only a state that needed migration passes a version to save; otherwise null is passed.
        this.saveSecondScreenPrefs(state.needsMigration ? Integer.valueOf(1) : null);
        this.applySecondPanelState();

        View backgroundView = this.findViewById(R.id.backgroundTouchView);
        backgroundView.setOnTouchListener(this);
        if (version >= 30) {
            // Unbuffered dispatch needs API 30; 31 combines the button, pointer, trackball,
            // position and joystick source classes, so every input class is delivered without
            // batching.
            this.getStreamView().requestUnbufferedDispatch(31);
            backgroundView.requestUnbufferedDispatch(31);
        }
        CardView cardView1 = this.findViewById(R.id.notificationOverlay);
        TextView textView1 = this.findViewById(R.id.notificationText);
        ActionCallback callback1 = new ActionCallback(0, this);
        this.notificationOverlay = new NotificationOverlayManager(cardView1, textView1, callback1);
        this.micButton = this.findViewById(R.id.micButton);

        StreamPreferences overlayPrefs;
        PerformanceOverlay overlay = new PerformanceOverlay(this, overlayPrefs = this.getPrefConfig());
        this.performanceOverlay = overlay;

        LinearLayout performanceView = this.findViewById(R.id.performanceOverlay);

        overlay.overlayView = performanceView;
        View streamSurfaceView = this.findViewById(R.id.surfaceView);
        overlay.streamView = (StreamView) streamSurfaceView;
        PerformanceItemSet entries = PerformanceItem.ENTRIES;
        int itemCount = (entries.elements).length;
        PerformanceItemView[] newItemViews = new PerformanceItemView[itemCount];

        for (int index = 0; index < itemCount; ++index) {
            PerformanceItem item = (PerformanceItem) entries.get(index);
            TextView itemLabel = this.findViewById(item.viewId);
            PerformanceRunnable updater;
            // Each overlay item ordinal maps to updater action ordinal plus 3, for example ordinal
            // 0 to action 3 and ordinal 8 to action 11.
            switch (item.ordinal()) {
                case 0:
                    updater = new PerformanceRunnable(overlay, 3);
                    break;
                case 1:
                    updater = new PerformanceRunnable(overlay, 4);
                    break;
                case 2:
                    updater = new PerformanceRunnable(overlay, 5);
                    break;
                case 3:
                    updater = new PerformanceRunnable(overlay, 6);
                    break;
                case 4:
                    updater = new PerformanceRunnable(overlay, 7);
                    break;
                case 5:
                    updater = new PerformanceRunnable(overlay, 8);
                    break;
                case 6:
                    updater = new PerformanceRunnable(overlay, 9);
                    break;
                case 7:
                    updater = new PerformanceRunnable(overlay, 10);
                    break;
                case 8:
                    updater = new PerformanceRunnable(overlay, 11);
                    break;
                default:
                    // The branch is reached only if the item set grows beyond the cases above;
                    // onCreate then returns with the overlay incomplete.
                    Assertions.noWhenBranchMatched();
                    return;
            }
            newItemViews[index] = new PerformanceItemView(item, itemLabel, updater);
        }

        overlay.performanceItems = newItemViews;
        // The map gives each item its view, so later updates can look up a single item without
        // scanning the array.
        overlay.performanceItemMap = new EnumMap(PerformanceItem.class);
        PerformanceItemView[] itemViews = overlay.performanceItems;
        if (itemViews == null) {
            Checks.throwUninitialized("performanceItems");
            throw null;
        }

        for (PerformanceItemView itemView : itemViews) {
            EnumMap itemMap = overlay.performanceItemMap;
            if (itemMap == null) {
                Checks.throwUninitialized("performanceItemMap");
                throw null;
            }

            itemMap.put(itemView.item, itemView);
        }

        // A missing orientation preference keeps the current layout; an unknown stored name falls
        // back to vertical.
        String orientationPref = overlay.getPreferences().getString("layout_orientation", null);
        if (orientationPref != null) {
            try {
                Orientation orientation = Orientation.valueOf(orientationPref);
                overlayPrefs.layoutOrientation = orientation;
            } catch (IllegalArgumentException e) {
                overlayPrefs.layoutOrientation = Orientation.VERTICAL;
            }
        }
        // A hidden overlay is both gone and fully transparent, and its state is 0.
        if (overlayPrefs.performanceOverlayHidden) {
            overlay.overlayState = 0;
            View itemsView = overlay.overlayView;
            if (itemsView != null) {
                itemsView.setVisibility(View.GONE);
                itemsView.setAlpha(0.0f);
            }
        }

        overlay.applyLayout();
        overlay.updateLabels();
        overlay.refreshRateKnown = DisplayUtils.hasRefreshRate(this);
        // A refresh rate of -1 marks it as unknown.
        overlay.refreshRate = overlay.refreshRateKnown ? DisplayUtils.getRefreshRate(this) : -1;
        // Start and last update share one timestamp, so the first interval is measured from
        // creation.
        overlay.lastUpdateTime = (overlay.startTime = System.currentTimeMillis());
        this.runOnUiThread(new PerformanceRunnable(overlay, 0));

        InputSource inputSourceProvider;
        // A secondary stream never captures input itself and uses a local bridge instead.
        if (this.isSecondaryStream()) {
            inputSourceProvider = new InputBridgeLocal();
        } else {
            inputSourceProvider = InputSourceFactory.create(this, this);
        }
        this.inputCaptureProvider = inputSourceProvider;
        if (version >= 26) {
            this.getStreamView().setOnCapturedPointerListener(new PointerCaptureListener(this));
        }

        Object obj = this.getSystemService("connectivity");

        if (((ConnectivityManager) obj).isActiveNetworkMetered()) {
            String meteredMessage = this.getResources().getString(R.string.conn_metered);
            if (!this.getPrefConfig().suppressMeteredWarning) {
                this.runOnUiThread(new DispatchRunnable(this, 23, meteredMessage));
            }
        }
        obj = this.getApplicationContext().getSystemService("wifi");
        WifiManager wifiManager = (WifiManager) obj;
        try {
            // Mode 3 is WIFI_MODE_FULL_HIGH_PERF. Without reference counting, a single release
            // frees the lock however many times it was acquired.
            this.highPerfWifiLock = wifiManager.createWifiLock(3, "Moonlight High Perf Lock");

            if (this.highPerfWifiLock != null) {
                this.highPerfWifiLock.setReferenceCounted(false);
            }

            if (this.highPerfWifiLock != null) {
                this.highPerfWifiLock.acquire();
            }

            // The low-latency lock, mode 4 or WIFI_MODE_FULL_LOW_LATENCY, exists only from API 29.
            if (version >= 29) {
                this.lowLatencyWifiLock = wifiManager.createWifiLock(4, "Moonlight Low Latency Lock");

                if (this.lowLatencyWifiLock != null) {
                    this.lowLatencyWifiLock.setReferenceCounted(false);
                }

                if (this.lowLatencyWifiLock != null) {
                    this.lowLatencyWifiLock.acquire();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        this.appName = this.getIntent().getStringExtra("AppName");
        this.hostName = this.getIntent().getStringExtra("PcName");
        this.hostStore = HostStore.provider.get(this);
        int appId = this.getIntent().getIntExtra("AppId", 0);
        boolean isHdrRequested = this.getIntent().getBooleanExtra("HDR", false);
        String commandList = this.getIntent().getStringExtra("CmdList");
        // A missing app name is replaced with "app" for the stream configuration.
        String safeAppName = this.appName == null ? "app" : this.appName;

        this.streamConfig = new StreamConfig(safeAppName, isHdrRequested, appId);
        if (commandList != null) {
            this.getAppModel().setCommandList(commandList);
        }
        // Only a real app with a nonzero id and a name other than "app" is stored as a recent app.
        if (appId != 0 && this.appName != null && !this.appName.equals("app")) {
            new RecentAppStore(this).save(this.getIntent().getStringExtra("UUID"), this.getAppModel());
        }

        this.refreshAppState();
        // An app id of 0 ends the activity here; the whole remaining setup is in the else branch.
        if (appId == 0) {
            this.reportDualStreamFailure("invalid stream application");
            this.finish();

        } else {
            SharedPreferences glPrefs = this.getSharedPreferences("GlPreferences", 0);


            String savedRenderer = glPrefs.getString("Renderer", "");

            // Null is normalised to an empty renderer name before it is applied.
            savedRenderer = savedRenderer == null ? "" : savedRenderer;
            glPrefs.getString("Fingerprint", "");
            GlRendererHelper.apply(this, savedRenderer);

            // On decoder failure any connection dialog is dismissed first; a secondary stream
            // reports the failure and returns without a dialog, while the primary stream shows the
            // error dialog.
            if (!this.startSession()) {
                ConnectionWaiter waiter = this.connectionUi;
                if (waiter != null) {
                    waiter.dismiss();
                }

                this.connectionUi = null;
                if (this.isSecondaryStream()) {
                    this.reportDualStreamFailure("video decoder unavailable");
                    return;

                }

                ArrayList activeSessions = ConnectionRegistry.entries;
                String errorTitle = this.getResources().getString(R.string.conn_error_title);
                String errorMessage = this.getResources().getString(R.string.video_decoder_unavailable);

                ErrorDialog.show(this, errorTitle, errorMessage, true);
            } else {

                this.inputListenerHelper = new InputDeviceHelper(this);

                this.getKeyboardInputHandler().tracker = new InputDeviceTracker();
                MethodRef keyboardStateListener = new MethodRef(1, this,
                        Game.class, "reportKeyboardGamepadState",
                        "reportKeyboardGamepadState(Lunnamed/InputBindings;)V",
                        0, 0, 8);
                this.controller = new KeyboardGamepadMapper(this, keyboardStateListener);

                PlatformInit.init();
                this.isSecondaryStream();
                // Bass energy vibration and the input device listener exist only for the primary
                // stream.
                if (!this.isSecondaryStream()) {
                    // Analytics count this connect attempt (onStart starts its timer, onStop reports it).
                    this.analytics = new AnalyticsManager(this);
                    this.connectAttemptTime = System.currentTimeMillis();
                    this.bassEnergyHelper = new BassEnergyHelper(this);
                    this.bassEnergyHelper.controller = this.getControllerHandler();
                    BassEnergyHelper bass = this.bassEnergyHelper;

                    if (bass != null) {
                        boolean enableVibration = this.getPrefConfig().bassEnergyEnabled;
                        int energyThreshold = this.getPrefConfig().bassEnergyThreshold;
                        String energyMapSceneKey = this.getPrefConfig().bassEnergySceneKey;
                        int energyMapScene = this.getPrefConfig().bassEnergySceneMode;
                        String s = energyMapSceneKey;
                        bass.enabled = enableVibration;
                        // The threshold is clamped to 0 to 100, so 150 becomes 100; a disabled
                        // helper is stopped at once.
                        bass.intensity = ClampKt.coerceIn(energyThreshold, 0, 100);
                        bass.outputTarget = s;
                        bass.mode = energyMapScene;
                        if (!enableVibration) {
                            bass.stop();
                        }
                    }
                    MoonBridge.setBassEnergyListener(new BassVibrationListener(this));
                    MoonBridge.setBassEnergyEnabled(this.getPrefConfig().bassEnergyEnabled);
                    MoonBridge.setBassEnergySceneMode(this.getPrefConfig().bassEnergySceneMode);
                    obj = this.getSystemService("input");

                    InputManager inputManager = (InputManager) obj;

                    inputManager.registerInputDeviceListener(this.getKeyboardInputHandler().getInputDeviceListener(), null);
                    // The flag records that this activity registered the input device listener.
                    this.inputListenerRegistered = true;
                    // USB pads report to this stream's controller handler; a restart hands them the next one.
                    this.bindUsbDriverService();
                    this.pendingControllerBinding = new ControllerBinding(this.audioManagerHelper);

                }
                this.touchInputHandler = new StreamInputHandler(this);
                StreamInputHandler touchInputHandler = this.getTouchInputHandler();
                ConfigHolder2 streamConnection = this.connection;

                touchInputHandler.initTouchHandlers(streamConnection, this.getStreamView(), this.getPrefConfig());
                CursorView cursorOverlayView = this.findViewById(R.id.cursorOverlay);

                StreamView cursorStreamView = this.getStreamView();
                StreamPreferences cursorPrefs = this.getPrefConfig();
                ControllerState2[] touchHandlers = this.getTouchInputHandler().padHandlers;

                CursorCallback callback = new CursorCallback(this);
                this.cursorServiceManager = new CursorOverlayHost(cursorStreamView, cursorOverlayView, cursorPrefs, touchHandlers, callback);
                this.getStreamView().addOnLayoutChangeListener(new LayoutChangeListener(3, this));
                this.refreshStreamLayout();
                if (!this.isSecondaryStream() && this.getPrefConfig().sessionOverlayEnabled) {
                    ConnectionHelper controllerHandler = this.getControllerHandler();
                    ViewParent viewParent3 = this.getStreamView().getParent();
                    FrameLayout frameLayout3 = (FrameLayout) viewParent3;

                    this.sessionState = new ConnectionConfig(controllerHandler, frameLayout3, this);
                    this.updateSessionState();
                }
                if (!this.isSecondaryStream() && this.getPrefConfig().panelOverlayEnabled) {
                    StreamOverlay waiter = this.connectionWait;
                    if (waiter == null) {
                        ViewParent viewParent4 = this.getStreamView().getParent();
                        FrameLayout frameLayout4 = (FrameLayout) viewParent4;
                        waiter = new StreamOverlay(frameLayout4, this);

                        this.connectionWait = waiter;
                    }

                    boolean surfaceReady = this.isSurfaceReady;
                    waiter.update(surfaceReady, (Collection) this.activeDisplays,
                            surfaceReady ? this.cursorState : null);
                    // A renderer already attached to the waiter is kept; otherwise the waiter's
                    // renderer or the default one is chosen.
                    if (waiter.getRenderer() == null) {
                        StreamOverlay currentWaiter = this.connectionWait;
                        PanelRenderer panelRenderer;
                        if (currentWaiter == null
                                || (panelRenderer = currentWaiter.getRenderer()) == null) {
                            panelRenderer = this.getDefaultPanelRenderer();
                        }

                        PanelRenderer currentRenderer = (PanelRenderer) waiter.renderer;
                        // The old renderer is detached before the new one is attached, so at most
                        // one renderer is attached to the container.
                        if (currentRenderer != panelRenderer) {
                            if (currentRenderer != null) {
                                currentRenderer.detach();
                            }

                            waiter.renderer = panelRenderer;
                            if (panelRenderer != null) {
                                Game ownerActivity = waiter.activity;
                                if (!ActivityUtils.isUsable(ownerActivity)) {
                                    ownerActivity = null;
                                }

                                // When the owner activity is not usable the renderer is given the
                                // Windows platform.
                                panelRenderer.setPlatform(ownerActivity != null ? ownerActivity.getHostInfo().platform : PlatformType.WINDOWS);
                            }

                            if (panelRenderer != null) {
                                panelRenderer.attach(waiter.container, (Collection) waiter.displays,
                                        (CursorState) waiter.cursorState);
                            }
                        }
                    }


                    PanelController panelController = waiter.getController();
                    panelController.refresh();
                    panelController.show();
                }


                if (!this.isSecondaryStream() && this.getPrefConfig().startupFeatureEnabled) {
                    this.enableStartupFeature();
                }
                // The surface callback is added only after the layout and input handlers exist.
                this.getStreamView().getHolder().addCallback(this);
                // From API 28 this sets the short-edges mode, replacing any mode chosen in the
                // cutout block above.
                if (Build.VERSION.SDK_INT >= 28) {
                    WindowUtils.setCutoutMode(this.getWindow().getAttributes(), 1);
                }
                (new BindingHelper(this, this.getPrefConfig(), this.getStreamView(), 18))
                        .apply(this.getPrefConfig().splitMode && !this.splitLayoutDisabled);
                // The session is reset before it is started.
                this.resetStreamSession();
                this.startStreamSession();
                if (!this.isSecondaryStream()) {
                    StreamPreferences floatBallPrefs = this.getPrefConfig();
                    FloatBallController ballController = new FloatBallController();
                    ballController.activity = this;
                    ballController.prefs = floatBallPrefs;
                    FloatBallCallback onDismiss1 = new FloatBallCallback(ballController, 5);
                    ballController.adapter = new FloatBallAdapter(this, onDismiss1);
                    this.dialogController = ballController;
                    FloatBallController activeController = this.getFloatBallHandler();
                    activeController.prepare();
                    StreamPreferences ballConfig = (StreamPreferences) activeController.prefs;
                    if (ballConfig.floatBallEnabled && (FloatBall) activeController.floatBall == null) {
                        Game mainActivity = (Game) activeController.activity;
                        long floatBallDelay = ballConfig.floatBallDelay;
                        // Primary and secondary float balls store their state under different
                        // preference names, so each keeps its own settings.
                        FloatBall floatBall = new FloatBall(mainActivity, floatBallDelay, "FloatBallPrefs");
                        floatBall.listener = new FloatBallListener(activeController);
                        activeController.floatBall = floatBall;
                    }

                    Rect cropRegion = this.cropRect;
                    // A crop rectangle already known at this point is handed to the float ball
                    // controller straight away.
                    if (cropRegion != null) {
                        this.getFloatBallHandler().setCropRect(cropRegion.left, cropRegion.top, cropRegion.right, cropRegion.bottom);
                    }
                } else {
                    StreamPreferences secondaryPrefs = this.getPrefConfig();
                    MenuController secondaryController = new MenuController(this, secondaryPrefs);
                    this.encoder = secondaryController;
                    StreamPreferences ballConfig = (StreamPreferences) secondaryController.prefs;
                    if (ballConfig.floatBallEnabled && (FloatBall) secondaryController.floatBall == null) {
                        Game mainActivity = (Game) secondaryController.activity;
                        long floatBallDelay = ballConfig.floatBallDelay;
                        FloatBall floatBall = new FloatBall(mainActivity, floatBallDelay, "ThorSecondaryFloatBallPrefs");
                        floatBall.listener = new GameMenuHandler(secondaryController);
                        secondaryController.floatBall = floatBall;
                    }
                }

                this.connectionCallbackHandler = (new SessionCloser(this));
            }
        }
    }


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
            this.sendDualNotReady();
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
            this.stopSecondaryStream();
        }

        this.onStreamPrepared();
        this.releaseStreamView();
        this.fenceImeSessions(false);
        if (this.controller != null) {
            this.getKeyboardGamepadMapper().resetState();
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
        PanelRenderer session = this.streamSession;
        if (session != null) {
            session.dispose();
        }

        this.streamSession = null;
        StreamOverlay waiter = this.connectionWait;
        if (waiter != null) {
            PanelRenderer waiterListener = waiter.renderer;
            if (waiterListener != null) {
                waiterListener.dispose();
            }

            // The listener is dropped after close so a later teardown does not close it again.
            waiter.renderer = null;
        }

        if (this.displayLayout != null) {
            DisplayLayout layout = this.getOrientationManager();
            // Passing null removes every pending callback and message on that handler, not just
            // one.
            layout.handler.removeCallbacksAndMessages(null);
            layout.callback = null;
        }

        SecondScreenPanel2 panel = this.cursorHider;
        if (panel != null) {
            panel.release();
        }

        this.cursorHider = null;
        if (this.dialogController != null) {
            FloatBallController floatBall = this.getFloatBallHandler();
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
            ((InputManager) inputService).unregisterInputDeviceListener(this.getKeyboardInputHandler().getInputDeviceListener());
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
            this.getInputCaptureProvider().stop();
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

        ClipboardSync clipboardSync = this.clipboardSync;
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

        this.clipboardSync = null;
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
        this.mainHandler.removeCallbacks(this.hideCursorTask);
        this.isSecondaryStream();
        if (this.isSecondaryStream()) {
            this.activeInForeground = false;
        }

        this.cancelCursorHide();
        if (this.controller != null) {
            this.getKeyboardGamepadMapper().resetState();
        }

        this.ensureMainThread();
        if (this.dialogController != null) {
            FloatBallController floatBall = this.getFloatBallHandler();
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
                ShareHelper.share(this, this.hostName, this.appName);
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
        this.mainHandler.removeCallbacks(this.hideCursorTask);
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
                this.reportDualStreamFailure("lower display unavailable after resume");
                return;
            }

            String sessionId = this.getIntent().getStringExtra("ThorDualSessionId");
            ConfigHolder2 config = this.connection;
            // The dual session is restored only with a non-blank id, a connection config and a
            // matching render session.
            if (this.dualSession && sessionId != null && !StringUtil2.isBlank(sessionId) && config != null && this.isSurfaceValid(this.renderSessionId)) {
                SessionRestorer.restore(config, sessionId);
            }

            TransportState transport = this.bitrateTracker;
            // The transport counts as lost only while it is still open, still holds a handle, and
            // the connection state is TRANSPORT_TERMINATED.
            boolean transportLost = !transport.closed && transport.pending != null
                    && (StreamState) this.connectionState.state == StreamState.TRANSPORT_TERMINATED;
            SessionInfo session = this.activeSession;
            boolean sameSession = Checks.areEqual(session != null ? session.sessionId : null, sessionId);
            boolean renderMatches = this.isSurfaceValid(this.renderSessionId);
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
            FloatBallController floatBall = this.getFloatBallHandler();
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
            // The connect start time is taken once per attempt: durationTimerRunning stays true so later
            // starts do not overwrite it. Nothing is recorded while connectAttemptTime is 0.
            if (!this.durationTimerRunning && this.connectAttemptTime > 0L) {
                this.connectStartTime = System.currentTimeMillis();
                this.durationTimerRunning = true;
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
                UiUtils.dismissAll();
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


    @Override
    public final void onStop() {
        super.onStop();
        this.started = false;
        mainHandler.removeCallbacks(hideCursorTask);
        isSecondaryStream();
        // The gamepad mapper is released before the secondary-stream check, so secondary streams
        // release it too.
        if (controller != null) {
            getKeyboardGamepadMapper().resetState();
        }
        // A secondary stream only drops its foreground flag. Notification, microphone, connection
        // and analytics teardown are left to the primary.
        if (isSecondaryStream()) {
            activeInForeground = false;
            return;
        }
        resetPauseState(true);
        stopStreamNotificationService();
        MicStreamer microphone = micStreamer;
        // Capture is stopped and the running flag cleared before shutdown.
        if (microphone != null) {
            MicrophoneCapture capture = microphone.capture;
            if (capture != null) {
                capture.stop();
            }
            microphone.running.set(false);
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
            ConnectionSession renderer = videoRenderer;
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
            ConfigHolder2 activeConnection = connection;
            String computer = "";
            if (activeConnection != null) {
                // The stopping flag is raised between prepareDisconnect and the disconnect call.
                // The decoder stats below are still read from videoRenderer after the disconnect.
                prepareDisconnect();
                connectionStopping = true;
                getConnectionCallbackHandler().disconnectCurrent();
                if (getPrefConfig().latencyToastEnabled) {
                    ConnectionSession statsRenderer = videoRenderer;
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
                    if (getPrefConfig().microphoneEnabled && micStreamer != null) {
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
                    ConnectionSession pacedRenderer = videoRenderer;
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
            if (this.analytics != null && this.hostName != null && connectAttemptTime > 0L) {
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
                    ConnectionSession statsRenderer = videoRenderer;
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
                AnalyticsManager analytics = this.analytics;
                if (analytics != null) {
                    String name = this.hostName;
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
                            firebaseAnalytics.logEvent("game_stream_end", bundle);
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
        // dispatchMotion routes touches as well: trackpad and absolute contexts, direct touch and
        // (through handleTouchEvent) raw touch passthrough.
        return getTouchInputHandler().dispatchMotion(view, event);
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
        getInputCaptureProvider().onFocusChanged(hasFocus);
        if (hasFocus) {
            ClipboardSync monitor = clipboardSync;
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
        ConfigHolder2 activeConnection = connection;
        // Events are forwarded only for the connection that is still the active input, and they
        // run on the UI thread.
        if (activeConnection != null && isActiveInput(activeConnection)) {
            SessionCloser closer = getConnectionCallbackHandler();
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
        Case half = Case.UPPER;
        CursorAnchor placement = cursorState2;
        placement.letterCase = half;
        placement.x = 0.5F;
        placement.y = 0.5F;
    }


    public final void onStreamPrepared() {}


    public final StreamInputHandler getTouchInputHandler() {
        StreamInputHandler handler = this.touchInputHandler;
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
            ControllerState2 primary = getTouchInputHandler().mouseHandlers[i];
            if (primary instanceof AbsoluteTouchContext) {
                ((AbsoluteTouchContext) primary).streamView = view;
            }
            ControllerState2 secondary = getTouchInputHandler().padHandlers[i];
            if (secondary instanceof TrackpadTouchContext) {
                ((TrackpadTouchContext) secondary).streamView = view;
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
        ConnectionHelper activeHandler = getControllerHandler().controllerRef.target;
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
        ConfigHolder2 activeConnection = connection;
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
                    && (StreamState) this.connectionState.state == StreamState.TRANSPORT_TERMINATED) {
                this.scheduleReconnectAttempt();
                return;
            }
            if (this.isDualStreamEnabled()) {
                this.refreshDualStream();
            }
            // A capture is set up on the first start, or on resume when framegen wants one and none exists.
            boolean needsCapture = !this.connectionStarted
                    || (this.streamActive && this.decoder == null && shouldEnableFrameGen(this));
            RenderTargetResult action = this.acquireRenderTarget(holder);
            // When a secondary stream needs its decoder rebuilt, nothing else is done for this
            // surface change.
            if (action == RenderTargetResult.RECONNECT_REQUIRED && this.isSecondaryStream()) return;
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
                        ConnectionSession currentRenderer = this.videoRenderer;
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
                            ConnectionSession renderer = this.videoRenderer;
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
                                    outputState.surfaceId = l;
                                    outputState.mode = FramegenCaptureMode.DIRECT;
                                    outputState.pendingFrame = null;
                                    outputState.lastDecodeTime = Long.MIN_VALUE;
                                    outputState.lastPresentationTime = Long.MIN_VALUE;
                                    renderer.outputReady = false;
                                }
                                FramegenDirectState directState = this.eventQueue;
                                DisplayTracker tracker = new DisplayTracker(renderer, capture, l);
                                directState.pending = tracker;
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
                            this.getPrefConfig().audioConfig);
                }
                this.audioRenderer = audioRenderer;
                ConfigHolder2 current = this.connection;
                // With no connection the audio renderer is still assigned, but no start thread
                // runs and capture is not resumed.
                if (current == null) return;
                // The connecting overlay shows the start's stages until the first frame.
                if (!this.isSecondaryStream() && this.connectionUi == null) {
                    this.showConnectingDialog();
                }
                ConnectionSession renderer = this.videoRenderer;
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
                if (current.cancelled.get()) {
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
                ConnectionSession renderer = this.videoRenderer;
                // The paused renderer's stop request and queued input buffers are dropped and the
                // decoder is reset before restarting. The codec thread is created again if it was
                // released, at priority -4 (Android's display priority). The paused flag is
                // cleared last.
                if (renderer != null && renderer.paused) {
                    renderer.stopRequested = false;
                    renderer.inputQueue.buffers.clear();
                    ConnectionSession.resetDecoder(renderer);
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
        StreamPreferences pref = this.getPrefConfig();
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
            ConnectionSession renderer = this.videoRenderer;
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
                        outputState.pendingFrame = null;
                        outputState.lastDecodeTime = Long.MIN_VALUE;
                        outputState.lastPresentationTime = Long.MIN_VALUE;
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
                if ((StreamState) connectionState.state != StreamState.TERMINAL && !connectionState.proven) {
                    connectionState.state = StreamState.SURFACE_SUSPENDED;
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
            if (this.acquireRenderTarget(replacement) == RenderTargetResult.RECONNECT_REQUIRED) {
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
        if ((StreamState) connectionState.state == StreamState.TRANSPORT_TERMINATED && this.dualInputA == session) { this.scheduleReconnectAttempt(); return; }
        this.onTransportTerminated(session, this.renderSessionId);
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


    @Override
    public final int touchpadFrameEvent(byte touchEventType, byte[] pointerId, int[] pressure, float[] x, float[] y, float[] distance, short totalDataRel, short totalDataAbs, short contactAreaMajor, byte contactAreaMinor) {
        int init;
        ConfigHolder2 conn;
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
        StreamOverlay waiter = null;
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
        TransportState tracker = bitrateTracker;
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


    public final void endSessionStats(ConfigHolder2 conn, long streamGeneration, String reason) {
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
            displayRotation = i + 1;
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


    public final void scheduleSessionStart(ConfigHolder2 conn, String reason, long hideCursor, long frameId, boolean immediate) {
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
            getPanZoomHandler().setZoomFactor(f);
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
        SessionInfo item = activeSession;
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
        TransportState tracker = bitrateTracker;
        ScheduleResult scheduleResult;
        // Checks run in order: terminal, no pending entry, two or more attempts, then whether this
        // id is already scheduled. This method does not change the attempt count.
        if (tracker.terminal) scheduleResult = ScheduleResult.TERMINAL;

        else if (!tracker.hasPending(item)) scheduleResult = ScheduleResult.NO_PENDING;
        else if (tracker.attempts >= 2) scheduleResult = ScheduleResult.EXHAUSTED;
        else {
            scheduleResult = ScheduleResult.ALREADY_SCHEDULED;
            SessionInfo pendingTask = tracker.scheduled;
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
                    reportDualStreamFailure("lower reconnect attempts exhausted");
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
        ConfigHolder2 conn = connection;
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


    public final DeviceCallback getInputSession() {
        DeviceCallback session = this.inputSession;
        if (session == null) {
            Checks.throwUninitialized("inputSession");
            throw null;
        }
        return session;
    }


    public final ZoomController getZoomController() {
        ZoomController zoom = this.zoomController;
        if (zoom == null) {
            Checks.throwUninitialized("zoomController");
            throw null;
        }
        return zoom;
    }


    // The control panel: the renderer the panel overlay attached; null while there is none.
    public final PanelRenderer getStreamHandler() {
        StreamOverlay overlay = this.connectionWait;
        return overlay != null ? overlay.getRenderer() : null;
    }


    // The second panel is the local zoom: its scale is what saveSecondScreenPrefs stores.
    public final ZoomController getSecondPanel() {
        return getZoomController();
    }


    public final StreamStartHandler getStreamStartHandler() {
        StreamStartHandler handler = this.streamStartHandler;
        if (handler == null) {
            handler = new StreamStartHandler(this);
            this.streamStartHandler = handler;
        }
        return handler;
    }


    public final TouchOverlayController getTouchOverlayController() {
        TouchOverlayController overlay = this.touchOverlayController;
        if (overlay == null) {
            overlay = new TouchOverlayController(this);
            this.touchOverlayController = overlay;
        }
        return overlay;
    }


    public final InputDeviceTracker getModifierTracker() {
        return getKeyboardInputHandler().tracker;
    }


    public final HostInfo getHostInfo() {
        return connection.config.hostInfo;
    }


    // Made when the panel overlay first asks for it.
    public final PanelRenderer getDefaultPanelRenderer() {
        if (this.panelRenderer == null) {
            this.panelRenderer = new PanelRenderer(this);
        }
        return this.panelRenderer;
    }


    // For example, name "scale" gives "scale_" followed by the panel key.
    public final String secondScreenPrefKey(String name) {
        return name.concat("_").concat(getPanelKey());
    }


    // The view size of the stream, or of the window while the stream view has none.
    public final SurfaceSize getSurfaceSize() {
        View view = this.streamView != null ? getStreamView() : getWindow().getDecorView();
        return new SurfaceSize(view.getWidth(), view.getHeight());
    }


    // A mode has a panel size only when the panel is shown; the size is that of the surface.
    public final ResolutionSize getPanelDisplaySize(AdaptivePanelMode mode) {
        SurfaceSize size = getSurfaceSize();
        if (mode == null || size.width < 1 || size.height < 1) {
            return null;
        }
        return new ResolutionSize(size.width, size.height);
    }


    public final float getZoomScale() {
        return zoomController != null ? getZoomController().scale : 1.0F;
    }


    // Both orientations match, so 720x1280 counts as 1280x720.
    public final boolean matchesResolution(int width, int height, int targetWidth, int targetHeight) {
        return width == targetWidth && height == targetHeight || width == targetHeight && height == targetWidth;
    }


    // Only the render session that is current now counts; frames of an earlier one are stale.
    public final boolean isActiveGeneration(long generation) {
        return generation == this.renderSessionId;
    }


    public final boolean isDualDisplayMode() {
        return isSecondaryStream() && DisplayUtils.isThorDualDisplay(getTargetDisplay());
    }


    public final boolean isLocalInputActive() {
        return this.hasLocalInput;
    }


    // While local zoom is active, restoreZoom leaves the zoom as it is.
    public final void setLocalZoomActive(boolean active) {
        this.zoomLocked = active;
    }


    public final void updateZoomUi(String reason) {
        updateOverlayVisibility();
    }


    public final void applyZoomLayout() {
        refreshStreamLayout();
    }


    // The second panel follows the enabled flag read from its preferences.
    public final void applySecondPanelState() {
        setLocalZoomEnabled(this.secondScreenPanelEnabled);
    }


    public final void setSecondPanelEnabled(boolean enabled) {
        this.secondScreenPanelEnabled = enabled;
    }


    public final void setPanelFocusFollow(boolean follow) {
        this.focusFollow = follow;
    }


    public final void dispatchInputAction(InputAction action) {
        // Restoring input focus hands key focus back to the stream view.
        if (action == InputAction.RESTORE_INPUT_FOCUS && this.streamView != null) {
            getStreamView().requestFocus();
        }
    }


    // The latest event replaces the previous one.
    public final void dispatchUiEvent(UiEvent event) {
        this.lastUiEvent = event;
    }


    // The startup feature is the framegen stream mode that surfaceChanged reads.
    public final void enableStartupFeature() {
        this.streamModeEnabled = true;
    }


    public final void cancelCursorHide() {
        mainHandler.removeCallbacks(hideCursorTask);
    }


    public final void cancelInputTimers() {
        mainHandler.removeCallbacks(hideCursorTask);
        mainHandler.removeCallbacks(zoomResetTask);
    }


    // Frame timing starts over: no deadline, frame time or fence is awaited.
    public final void clearFrameState() {
        mainHandler.removeCallbacks(decoderTimeout);
        this.frameDeadline = -1L;
        this.lastFrameTime = -1L;
        this.awaitedFenceSeq = -1L;
    }


    public final void resetFrameState() {
        clearStreamImage();
    }


    public final void clearStreamState() {
        this.decodeStarted = false;
        this.captureStarted = false;
        this.activeRenderer = null;
    }


    public final void cleanupStream(boolean releaseFramegen) {
        cancelActiveTask();
        closeConnectionTask();
        if (releaseFramegen) {
            tryReleaseFramegen();
        }
    }


    public final void clearPendingState() {
        cancelPendingRecovery();
        cancelActiveTask();
    }


    public final void resetRenderer() {
        tryReleaseFramegen();
        this.activeRenderer = null;
    }


    public final void setFrameFlag(boolean pending) {
        this.frameRateChangePending = pending;
    }


    public final void finishInputSession() {
        bindUsbDriverService();
    }


    public final void prepareStreamLayout() {
        refreshStreamLayout();
    }


    public final void scheduleRelayout() {
        getWindow().getDecorView().requestLayout();
    }


    public final void onLayoutChanged() {
        updateOverlayVisibility();
    }


    public final void onActiveDisplayChanged() {
        updateOverlayVisibility();
    }


    public final void refreshStreamState() {
        updateOverlayVisibility();
        updatePictureInPictureParams();
    }


    public final void updateSessionState() {
        updateOverlayVisibility();
    }


    // SecondScreenPanel2 calls this after changing the panel layout.
    public final void updateSystemUi() {
        applyImmersiveMode(this);
    }


    // The system UI is hidden again after delayMs, through the deferred task.
    public final void hideSystemUi(int delayMs) {
        scheduleDeferredTask(delayMs);
    }


    public final void pauseInput() {
        this.isInPause = true;
        this.pauseTime = SystemClock.elapsedRealtime();
    }


    public final void refreshState() {
        resetPauseState(this.isInPause);
    }


    public final void restoreSecondaryState() {
        if (isSecondaryStream()) {
            this.activeInForeground = true;
        }
    }


    public final void keepStreamInBackground() {
        moveTaskToBack(true);
    }


    public final void saveSessionState() {
        saveSecondScreenPrefs(null);
    }


    public final void prepareDisconnect() {
        cancelActiveTask();
        cancelPendingRecovery();
    }


    public final void updateCursorGrab(boolean grab) {
        setPointerCapture(grab);
    }


    // A captured pointer is captured again when the stream resumes.
    public final void resumeCapture() {
        if (this.pointerCaptured) {
            setPointerCapture(true);
        }
    }


    public final void reduceRes() {
        resetZoom();
    }


    public final void shutdownInput() {
        releaseInput();
    }


    // The registry entry of a dual session is dropped with its connection, the partner of
    // registerDualSession.
    public final void bindSessionId(ConfigHolder2 previous) {
        if (isSecondaryStream() && previous != null) {
            String sessionId = getIntent().getStringExtra("ThorDualSessionId");
            if (sessionId != null) {
                synchronized (SessionRestorer.lock) {
                    SessionRestorer.registry.updateSize(0, 0, previous, sessionId);
                }
            }
        }
    }


    public final void startDualSession(ConfigHolder2 current, String sessionId, long displayId, long generation, boolean retry) {
        // A start from an earlier generation is stale and does nothing.
        if (generation != dualSessionGeneration || current != dualSessionConnection || displayId != dualSessionDisplayId) {
            return;
        }
        dualSessionStarted = true;
        SessionRestorer.register(current, sessionId);
        // The viewport follows the session's input size once the registry knows it.
        DualInputSize size = SessionRestorer.getInputSize(sessionId);
        if (size != null) {
            dualSessionWidth = size.width;
            dualSessionHeight = size.height;
        }
        applyDualSessionViewport();
    }


    public final void refreshDualStream() {
        if (isSecondaryStream()) {
            syncDualSessionViewport();
        } else if (bridgeReceiver == null) {
            startSecondaryStream();
        }
    }


    /**
     * The primary of a dual stream starts the lower stream once, on the device's second screen: its
     * own Intent with the secondary extras, the session's host display as the CyberBase target (-1:
     * none) and a fresh ready nonce. The lower stream's status and its float ball's commands come
     * back to bridgeReceiver.
     */
    public final void startSecondaryStream() {
        Display lower = null;
        for (Display display : getSystemService(DisplayManager.class).getDisplays()) {
            if (lower == null && DisplayUtils.isThorDualDisplay(display)) {
                lower = display;
            }
        }
        if (lower == null) {
            LogHolder.LOGGER.warning("Dual stream enabled without a lower display");
            return;
        }
        String nonce = UUID.randomUUID().toString();
        getIntent().putExtra("ThorDualReadyNonce", nonce);
        Intent intent = new Intent(getIntent()).setClass(this, ThorSecondaryStreamGame.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("ThorDualStreamSecondary", true)
                .putExtra("ThorDualAndroidDisplayId", lower.getDisplayId())
                .putExtra("CyberBaseDisplayId", getIntent().getLongExtra("ThorDualSecondaryDisplayId", -1L))
                .putExtra("CyberBaseDisplayIndex", getIntent().getIntExtra("ThorDualSecondaryDisplayIndex", -1));
        bridgeReceiver = new DisplayReceiver(0, this);
        IntentFilter filter = new IntentFilter("com.limelight.action.THOR_DUAL_STREAM_STATUS");
        filter.addAction("com.limelight.action.THOR_DUAL_PROXY_COMMAND");
        ReceiverRegistry.register(this, bridgeReceiver, filter, 4);
        startActivity(intent, ActivityOptions.makeBasic().setLaunchDisplayId(lower.getDisplayId()).toBundle());
    }


    /** The primary stream ends: the lower stream it started is told to stop. */
    public final void stopSecondaryStream() {
        DisplayReceiver receiver = bridgeReceiver;
        if (receiver != null) {
            bridgeReceiver = null;
            unregisterReceiver(receiver);
            sendBroadcast(new Intent("com.limelight.action.STOP_THOR_DUAL_STREAM").setPackage(getPackageName())
                    .putExtra("ThorDualSessionId", getIntent().getStringExtra("ThorDualSessionId")));
        }
    }


    public final void startStream(ConfigHolder2 target, long sessionId) {
        // A hand-off for an earlier render session is dropped.
        if (target != null && isSurfaceValid(sessionId)) {
            deferredConnection = null;
            registerDualSession(target);
        }
    }


    public final void refreshStream(ConfigHolder2 current) {
        if (isActiveInput(current)) {
            current.refresh();
        }
    }


    public final void stopStreaming() {
        this.connectionStarted = false;
        this.decodeStarted = false;
    }


    public final void stopConnection() {
        if (this.connectionCallbackHandler != null) {
            getConnectionCallbackHandler().disconnectCurrent();
        }
    }


    // The input relay and a microphone streamer bound to this session stop with it.
    public final void stopSession(ConfigHolder2 session) {
        StreamInputRelay relay = this.inputRelay;
        if (relay != null) {
            relay.stop();
        }
        this.inputRelay = null;
        synchronized (this.lock) {
            MicStreamer streamer = this.micStreamer;
            if (streamer != null && this.micSession == session) {
                streamer.stop();
                this.micStreamer = null;
                this.micSession = null;
            }
        }
    }


    public final void sendControlCommandDirect(ConfigHolder2 current, ControlRequest request) {
        new CommandTask(this, current, request, 0).run();
    }


    public final void sendMouseButton(byte button, boolean down) {
        ConfigHolder2 current = this.connection;
        if (current == null) {
            return;
        }
        if (down) {
            current.sendMouseButtonDown(button);
        } else {
            current.sendMouseButtonUp(button);
        }
    }


    // An image is already on screen, so the capture completes without a new copy.
    public final void queueFrame(ConfigHolder2 current, long generation, long requestId) {
        new CaptureCallback(this, generation, current, requestId, 0).onResult(Boolean.TRUE);
    }


    public final void postSurfaceTask(Runnable task) {
        mainHandler.post(task);
    }


    // Old codec ownership has retired once no framegen tracker is left.
    public final boolean hasDecoderOwnership() {
        return this.framegenSession == null;
    }


    public final void applyFramegenSession(DisplayTracker tracker) {
        this.framegenSession = tracker;
        this.decoder = tracker.capture;
        this.framegenSuspended = false;
    }


    /** The float ball's choice of a host display: the CyberBase agent streams it, its ack goes to DisplayModeTask 2. */
    public final void requestDisplaySwitch(ConfigHolder2 current, MediaItem display) {
        long requestId = sessionEpoch;
        Long stableId = display.stableId != null ? Long.valueOf(display.stableId) : null;
        CyberBaseDisplayAction action = new CyberBaseDisplayAction("switch_display", stableId == null ? display.index : null, stableId, 0);
        current.request(DisplaySwitchAck.request(current, action), result -> {
            new DisplayModeTask(this, current, requestId, (Result) result, display, 2).run();
            return Success.INSTANCE;
        });
    }


    /** A mode button of the selector: the agent turns the mode on, its ack goes to DisplayModeTask. */
    public final void requestDisplayMode(ConfigHolder2 current, ModeAction mode) {
        long requestId = sessionEpoch;
        modeSwitchPending = true;
        current.request(DisplaySwitchAck.request(current, new CyberBaseDisplayAction(mode.action, null, null, 6)), result -> {
            new DisplayModeTask(this, current, requestId, (Result) result, mode, 3).run();
            return Success.INSTANCE;
        });
    }


    public final void onRenderTargetReady(ConfigHolder2 current, DisplayModeResponse response) {
        if (isActiveInput(current)) {
            refreshStreamLayout();
        }
    }


    public final void broadcastDualStreamStatus(int width, int height, ConfigHolder2 current, String sessionId) {
        publishDualInputReference(width, height, current, sessionId);
    }


    public final void applyScaleChoice(ConfigHolder2 holder, ScaleDialog prompt, DisplayScaleInfo query) {
        // The query is answered; the choice is left to the dialog.
        this.scaleQueryActive = false;
        this.scaleQueryHolder = null;
        showWindowScaleDialog(holder, prompt, query);
    }


    public final void onThreeFingerTap() {
        toggleSoftKeyboard();
    }


    public final void submitRequest(GestureAction action) {
        sendControlCommand(action.request);
    }



    // The picture-in-picture title follows the app and host names just read.
    public final void refreshAppState() {
        updatePictureInPictureParams();
    }

    public final void onDecoderFirstFrame(RenderTargetToken token) {
        ConfigHolder2 current = this.connection;
        if (current != null) {
            handleFirstFrame(this, current, this.renderSessionId);
        }
    }


    // The keyboard mapper's report goes out as a controller's does: Y axes inverted.
    public final void reportKeyboardGamepadState(InputBindings state) {
        short leftStickY = (short) ClampKt.clamp(-state.leftStickY, -32768, 32767);
        short rightStickY = (short) ClampKt.clamp(-state.rightStickY, -32768, 32767);
        getControllerHandler().sendGamepadState(
                state.buttons,
                state.leftStickX,
                leftStickY,
                state.rightStickX,
                rightStickY,
                state.leftTrigger,
                state.rightTrigger);
    }


    // A two-int callback gives the stream a new surface size.
    public static Object handleValues(Game game, int width, int height) {
        game.updateSurfaceSize(width, height, false);
        return Success.INSTANCE;
    }


    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
