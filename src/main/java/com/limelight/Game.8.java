package com.limelight;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.input.InputManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;
import com.limelight.ui.CursorView;
import com.limelight.ui.StreamView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;

import unnamed.PerformanceItem;
import unnamed.ModeIterator;
import unnamed.PreferenceLoader;
import unnamed.ResolutionSize;
import unnamed.SecondPanelConfig;
import unnamed.FloatBall;
import unnamed.GlRendererHelper;
import unnamed.LayoutChangeListener;
import unnamed.PerformanceItemView;
import unnamed.ViewportRequest;
import unnamed.SessionCloser;
import unnamed.ActionCallback;
import unnamed.DisplayUtils;
import unnamed.FloatBallAdapter;
import unnamed.KeyboardGamepadMapper;
import unnamed.Orientation;
import unnamed.ConnectionMonitor;
import unnamed.ViewportInfo;
import unnamed.ErrorDialog;
import unnamed.ConnectionObserver;
import unnamed.PointerCaptureListener;
import unnamed.ConnectionConfig;
import unnamed.PlatformInit;
import unnamed.AdaptivePanelMode;
import unnamed.ViewportSolver;
import unnamed.FocusPoint;
import unnamed.BassVibrationListener;
import unnamed.PerformanceOverlay;
import unnamed.NotificationPermission;
import unnamed.PlatformType;
import unnamed.StreamPreferences;
import unnamed.FloatBallController;
import unnamed.EventRouter;
import unnamed.AdaptiveViewport;
import unnamed.NotificationOverlay;
import unnamed.InputDeviceHelper;
import unnamed.GameMenuHandler;
import unnamed.GestureTracker;
import unnamed.SecondaryFloatBallController;
import unnamed.PerformanceItemSet;
import unnamed.CursorOverlayHost;
import unnamed.ConnectionHelper;
import unnamed.DelayedTask;
import unnamed.InputBridgeLocal;
import unnamed.Checks;
import unnamed.ConnectionWaiter;
import unnamed.MethodRef;
import unnamed.InputDeviceTracker;
import unnamed.DispatchRunnable;
import unnamed.ImeCoordinator;
import unnamed.StreamGlobals;
import unnamed.BassEnergyHelper;
import unnamed.WindowUtils;
import unnamed.CollectionUtil;
import unnamed.ConnectionState;
import unnamed.CursorCallback;
import unnamed.ConnectionRegistry;
import unnamed.ArrayUtils;
import unnamed.CursorState;
import unnamed.InputSource;
import unnamed.PanelController;
import unnamed.TouchPadHandler;
import unnamed.DisplayListener;
import unnamed.PreferenceKeys;
import unnamed.ActivityUtils;
import unnamed.DisplayTracker;
import unnamed.FloatBallListener;
import unnamed.StreamInputHandler;
import unnamed.DisplayReceiver;
import unnamed.TargetMode;
import unnamed.Assertions;
import unnamed.RecentAppStore;
import unnamed.StreamConfig;
import unnamed.ReceiverRegistry;
import unnamed.InputSourceFactory;
import unnamed.DisplayLayout;
import unnamed.InputListener;
import unnamed.LogHolder;
import unnamed.ControllerCallback;
import unnamed.TargetModeParser;
import unnamed.PanelRenderer;
import unnamed.BindingHelper;
import unnamed.DeviceCallback;
import unnamed.LastSettingsHelper;
import unnamed.ClampKt;
import unnamed.StreamConnection;
import unnamed.StreamConnectionListener;
import unnamed.PerformanceRunnable;
import unnamed.ViewportResult;
import unnamed.HostStore;
import unnamed.SecondPanelState;
import unnamed.ConnectionSession;

/**
 * Streaming activity for both the primary and a secondary stream; secondary streams skip
 * notification handling, orientation, input capture, bass vibration and overlays, and bail out
 * early when their display is missing.
 */
public class Game extends Activity implements SurfaceHolder.Callback,
        View.OnGenericMotionListener, View.OnTouchListener,
        StreamConnectionListener, EvdevListener,
        View.OnSystemUiVisibilityChangeListener,
        InputListener,
        View.OnKeyListener {
    public String panelKeySuffix;
    public InputSource inputCaptureProvider;
    public boolean inputPaused;
    public boolean isSurfaceReady;
    public int displayRotation;
    public StreamView streamView;
    public boolean hasSurface;
    public ImageButton micButton;
    public boolean disableRegionAfterRecovery;
    public StreamPreferences prefConfig;
    public NotificationOverlay notificationOverlay;
    public DisplayLayout displayLayout;
    public PerformanceOverlay performanceOverlay;
    public SharedPreferences decoderPrefs;
    public CursorOverlayHost cursorOverlayHost;
    public StreamConnection connection;
    public FloatBallController floatBallController;
    public SecondaryFloatBallController secondaryFloatBallController;
    public ConnectionWaiter connectionUi;
    public Rect cropRect;
    public SessionCloser connectionCallbackHandler;
    public InputDeviceHelper inputListenerHelper;
    public KeyboardGamepadMapper controller;
    public boolean inputListenerRegistered;
    public ConnectionSession connectionSession;
    public boolean finishing;
    public boolean connected;
    public ConnectionHelper connectionHelper;
    public AdaptiveViewport adaptivePanelViewport;
    public StreamInputHandler clientState;
    public int attemptCount;
    public DisplayTracker displayTracker;
    public boolean streamStarted;
    public ConnectionConfig sessionState;
    public DeviceCallback deviceCallback;
    public boolean splitLayoutDisabled;
    public String hostAddress;
    public String appName;
    public GestureTracker gestureTracker;
    public boolean grabbedInput;
    public WifiManager.WifiLock highPerfWifiLock;
    public EventRouter eventRouter;
    public WifiManager.WifiLock lowLatencyWifiLock;
    public HostStore hostStore;
    public long lastEventTime;
    public boolean autoReconnect;
    public boolean finishRequested;
    public boolean surfaceCreated;
    public long streamStartTime;
    public DisplayReceiver displayReceiver;
    public DisplayListener displayListener;
    public boolean constructing;
    public String pcName;
    public boolean attaching;
    public String streamAppName;
    public BassEnergyHelper bassEnergyHelper;
    public StreamConfig appModel;
    public boolean attemptedConnection;
    public ConnectionWaiter connectionWait;
    public LastSettingsHelper lastSettingsHelper;
    public final ConnectionMonitor connectionMonitor;
    public final FocusPoint panelFocus;
    public float touchScale;
    public long lastFrameTime;
    public long lastStatsTime;
    public long lastInputTime;
    public long lastKeyTime;
    public final DelayedTask delayedTask;
    public final ConnectionObserver connectionObserver;
    public final BindingHelper bindingHelper;
    public List activeDisplays;
    public final CursorState cursorState;
    public final ImeCoordinator imeCoordinator;
    public final ConnectionState connectionState;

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
                this.sendStreamFailure("lower display launch was redirected");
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
        this.decoderPrefs = prefs;

        autoReconnect = this.getSharedPreferences(PreferenceKeys.getPreferencesName(this), 0).getBoolean("checkbox_extreme_resume", false);

        // Automatic reconnect needs both the stored preference and a stream that should resume.
        autoReconnect = autoReconnect && this.shouldResumeStream();
        // On API 33 and later, a resumable stream with notifications disabled gets a hint to
        // enable them for background play.
        if (this.shouldResumeStream() && version >= 33 && !new NotificationPermission(this).areNotificationsEnabled()) {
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
                config.bitrate = launchIntent.getIntExtra("LastSettingsBitrate", config.bitrate);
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
                config.videoFormat = LastSettingsHelper.parseVideoFormat(launchIntent.getStringExtra("LastSettingsVideoFormat"));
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
                    ViewportResult applyResult = ViewportSolver.solve(applyRequest);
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
                    ViewportResult stableResumeDecision = ViewportSolver.solve(stableResumeRequest);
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

        TargetMode targetMode = TargetModeParser.parse(targetModeName);
        String privacyBackendName = this.getIntent().getStringExtra("CyberBasePrivacyBackend");
        // The target counts as virtual only with the base enabled and either extend mode or
        // privacy mode backed by a virtual display.
        boolean virtualTarget = cyberBaseActive && (targetMode == TargetMode.EXTEND
                || targetMode == TargetMode.PRIVACY && Checks.areEqual(privacyBackendName, "virtual_display"));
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
                    displayMode = WindowUtils.asDisplayMode(displayModes.next());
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
        this.deviceCallback = new DeviceCallback(this, this, streamView, prefs1);

        SecondPanelConfig defaultConfig = StreamGlobals.defaultPanelConfig;

        boolean secondaryStream = this.isSecondaryStream();
        SecondPanelState state;
        // A secondary stream never reads the persisted panel settings and starts from the defaults
        // without migration.
        if (secondaryStream) {
            state = new SecondPanelState(defaultConfig, false);
        } else {
            SharedPreferences panelPrefs = this.getSharedPreferences("second_screen_panel", 0);


            boolean panelEnabled = panelPrefs.getBoolean(this.panelPreferenceKey("enabled"), false);
            float storedScale = panelPrefs.getFloat(this.panelPreferenceKey("scale"), 1.0F);
            boolean focusFollow = panelPrefs.getBoolean(this.panelPreferenceKey("focus_follow"), false);
            // settings stored before the first migration fall back to the defaults
            if (panelPrefs.getInt(this.panelPreferenceKey("migration_version"), 0) < 1) {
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
                this.panelFocus.set(0.5f, 0.5f);
            }
        } finally {
            this.constructing = false;
        }
        // Only a state that needed migration passes a version to save; otherwise null is passed.
        this.saveSecondPanelPrefs(state.needsMigration ? Integer.valueOf(1) : null);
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
        this.notificationOverlay = new NotificationOverlay(cardView1, textView1, callback1);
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

        this.streamAppName = this.getIntent().getStringExtra("AppName");
        this.pcName = this.getIntent().getStringExtra("PcName");
        this.hostStore = HostStore.provider.get(this);
        int appId = this.getIntent().getIntExtra("AppId", 0);
        boolean isHdrRequested = this.getIntent().getBooleanExtra("HDR", false);
        String commandList = this.getIntent().getStringExtra("CmdList");
        // A missing app name is replaced with "app" for the stream configuration.
        String safeAppName = this.streamAppName == null ? "app" : this.streamAppName;

        this.appModel = new StreamConfig(safeAppName, isHdrRequested, appId);
        if (commandList != null) {
            this.getAppModel().setCommandList(commandList);
        }
        // Only a real app with a nonzero id and a name other than "app" is stored as a recent app.
        if (appId != 0 && this.streamAppName != null && !this.streamAppName.equals("app")) {
            new RecentAppStore(this).save(this.getIntent().getStringExtra("UUID"), this.getAppModel());
        }

        this.refreshAppState();
        // An app id of 0 ends the activity here; the whole remaining setup is in the else branch.
        if (appId == 0) {
            this.sendStreamFailure("invalid stream application");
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
            if (!this.prepareVideoDecoder()) {
                ConnectionWaiter waiter = this.connectionUi;
                if (waiter != null) {
                    waiter.dismiss();
                }

                this.connectionUi = null;
                if (this.isSecondaryStream()) {
                    this.sendStreamFailure("video decoder unavailable");
                    return;

                }

                ArrayList activeSessions = ConnectionRegistry.sessions;
                String errorTitle = this.getResources().getString(R.string.conn_error_title);
                String errorMessage = this.getResources().getString(R.string.video_decoder_unavailable);

                ErrorDialog.show(this, errorTitle, errorMessage, true);
            } else {

                this.inputListenerHelper = new InputDeviceHelper(this);

                this.getKeyboardInputHandler().tracker = new InputDeviceTracker();
                MethodRef keyboardStateListener = new MethodRef(1, this,
                        Game.class, "reportKeyboardGamepadState",
                        "reportKeyboardGamepadState(Lcom/limelight/binding/input/gamepadmapping/KeyboardGamepadMapper$State;)V",
                        0, 0, 8);
                this.controller = new KeyboardGamepadMapper(this, keyboardStateListener);

                PlatformInit.init();
                this.isSecondaryStream();
                // Bass energy vibration and the input device listener exist only for the primary
                // stream.
                if (!this.isSecondaryStream()) {
                    this.bassEnergyHelper = new BassEnergyHelper(this);
                    this.bassEnergyHelper.connectionHelper = this.getControllerHandler();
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
                        bass.threshold = ClampKt.coerceIn(energyThreshold, 0, 100);
                        bass.sceneKey = s;
                        bass.sceneMode = energyMapScene;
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

                }
                this.clientState = new StreamInputHandler(this);
                StreamInputHandler touchInputHandler = this.getTouchInputHandler();
                StreamConnection streamConnection = this.connection;

                touchInputHandler.initTouchHandlers(streamConnection, this.getStreamView(), this.getPrefConfig());
                CursorView cursorOverlayView = this.findViewById(R.id.cursorOverlay);

                StreamView cursorStreamView = this.getStreamView();
                StreamPreferences cursorPrefs = this.getPrefConfig();
                TouchPadHandler[] touchHandlers = this.getTouchInputHandler().padHandlers;

                CursorCallback callback = new CursorCallback(this);
                this.cursorOverlayHost = new CursorOverlayHost(cursorStreamView, cursorOverlayView, cursorPrefs, touchHandlers, callback);
                this.getStreamView().addOnLayoutChangeListener(new LayoutChangeListener(3, this));
                this.applyStreamLayout();
                if (!this.isSecondaryStream() && this.getPrefConfig().sessionOverlayEnabled) {
                    ConnectionHelper controllerHandler = this.getControllerHandler();
                    ViewParent viewParent3 = this.getStreamView().getParent();
                    FrameLayout frameLayout3 = (FrameLayout) viewParent3;

                    this.sessionState = new ConnectionConfig(controllerHandler, frameLayout3, this);
                    this.updateSessionState();
                }
                if (!this.isSecondaryStream() && this.getPrefConfig().panelOverlayEnabled) {
                    ConnectionWaiter waiter = this.connectionWait;
                    if (waiter == null) {
                        ViewParent viewParent4 = this.getStreamView().getParent();
                        FrameLayout frameLayout4 = (FrameLayout) viewParent4;
                        waiter = new ConnectionWaiter(frameLayout4, this);

                        this.connectionWait = waiter;
                    }

                    boolean surfaceReady = this.isSurfaceReady;
                    waiter.update(surfaceReady, (Collection) this.activeDisplays,
                            surfaceReady ? this.cursorState : null);
                    // A renderer already attached to the waiter is kept; otherwise the waiter's
                    // renderer or the default one is chosen.
                    if (waiter.getRenderer() == null) {
                        ConnectionWaiter currentWaiter = this.connectionWait;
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
                    ControllerCallback onDismiss1 = new ControllerCallback(5, ballController);
                    ballController.adapter = new FloatBallAdapter(this, onDismiss1);
                    this.floatBallController = ballController;
                    FloatBallController activeController = this.getFloatBallController();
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
                        this.getFloatBallController().setCropRect(cropRegion.left, cropRegion.top, cropRegion.right, cropRegion.bottom);
                    }
                } else {
                    StreamPreferences secondaryPrefs = this.getPrefConfig();
                    SecondaryFloatBallController secondaryController = new SecondaryFloatBallController(this, secondaryPrefs);
                    this.secondaryFloatBallController = secondaryController;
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

}
