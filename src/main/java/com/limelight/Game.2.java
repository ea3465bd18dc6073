package com.limelight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import com.limelight.binding.input.evdev.EvdevListener;
import com.limelight.nvstream.jni.MoonBridge;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import unnamed.ModeIterator;
import unnamed.CodecForce;
import unnamed.KeyboardGamepadMapper;
import unnamed.ConnectionMonitor;
import unnamed.HostAddress;
import unnamed.ConnectionConfig;
import unnamed.EventBus;
import unnamed.BassVibrationListener;
import unnamed.PerformanceOverlay;
import unnamed.ScreenSize;
import unnamed.EventRouter;
import unnamed.StringUtil2;
import unnamed.GestureDetector2;
import unnamed.ConnectionHelper;
import unnamed.DelayedTask;
import unnamed.AudioRenderer;
import unnamed.MethodRef;
import unnamed.ClampKt;
import unnamed.WindowUtils;
import unnamed.CollectionUtil;
import unnamed.FramegenCaptureFactory;
import unnamed.ArrayUtils;
import unnamed.StreamSettings;
import unnamed.FrameSink;
import unnamed.StreamListener;
import unnamed.TargetModeConfig;
import unnamed.StreamInputHandler;
import unnamed.SwitchEnum;
import unnamed.StreamConfig;
import unnamed.RateEntry;
import unnamed.ReceiverRegistry;
import unnamed.RemoteService;
import unnamed.InputListener;
import unnamed.LogHolder;
import unnamed.ConnectionHolder;
import unnamed.TargetModeParser;
import unnamed.BindingHelper;
import unnamed.DeviceCallback;
import unnamed.RendererState;
import unnamed.FramegenPrefs;
import unnamed.FrameListener;
import unnamed.ConfigHolder2;
import unnamed.ConnectionListener2;
import unnamed.RenderListener;
import unnamed.GlobalFlags;
import unnamed.CommandSender;
import unnamed.Checks;
import unnamed.UiUtils;

public class Game extends Activity implements SurfaceHolder.Callback,
        View.OnGenericMotionListener, View.OnTouchListener, ConnectionListener2, EvdevListener,
        View.OnSystemUiVisibilityChangeListener, InputListener, View.OnKeyListener {
    public boolean started;
    public int displayRotation;
    public PerformanceOverlay decoderHolder;
    public SharedPreferences decoderPrefs;
    public ConfigHolder2 connection;
    public KeyboardGamepadMapper controller;
    public CommandSender videoRenderer;
    public CommandSender activeRenderer;
    public boolean crashReported;
    public int frameCount;
    public int lastSurfaceHeight;
    public ConnectionHelper connectionHelper;
    public StreamInputHandler clientState;
    public ConnectionConfig sessionState;
    public DeviceCallback connection2;
    public String hostAddress;
    public boolean framegenEnabled;
    public GestureDetector2 gestureDetector;
    public boolean captureStarted;
    public boolean connected;
    public boolean finishing;
    public EventRouter connectionInfo;
    public long lastEventTime;
    public AudioRenderer audioRenderer;
    public long lastMotionTime;
    public boolean constructing;
    public boolean inputPaused;
    public float frameRate;
    public RendererState decoderHelper;
    public final ConnectionMonitor eventBus;
    public final EventBus eventBus2;
    public float mouseSensitivity;
    public long startTime;
    public long startTime2;
    public long frameDeadline;
    public long lastFrameTime;
    public long awaitedFenceSeq;
    public final DelayedTask decoderTimeout;
    public final Handler mainHandler;
    public final FrameSink frameSink;
    public final BindingHelper bindingsHelper;
    public final ConnectionHolder connectionHolder;
    public final AtomicInteger pendingRequests;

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
                Display.HdrCapabilities hdrCapabilities = this.getDefaultDisplay2().getHdrCapabilities();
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
            ScreenSize prefConfig = this.getPrefConfig();
            BassVibrationListener vibrationListener = new BassVibrationListener(this);
            SharedPreferences tombstonePrefs = this.decoderPrefs;
            // decoderPrefs must be set before the session starts; otherwise this throws.
            if (tombstonePrefs == null) {
                Checks.throwUninitialized("tombstonePrefs");
                throw null;
            }

            int crashTombstones = tombstonePrefs.getInt("CrashCount", 0);
            connMgr.isActiveNetworkMetered();
            CommandSender newRenderer = new CommandSender(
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
            CommandSender currentRenderer = this.videoRenderer;
            if (currentRenderer != null) {
                currentRenderer.firstFrameCallback = new MethodRef(1, this, Game.class,
                        "onDecoderFirstFrame", "onDecoderFirstFrame(Lcom/limelight/binding/video/RenderTargetToken;)V", 0, 0, 7
                );
            }

            newRenderer.renderListener = new RenderListener(this, 3, newRenderer);
        }

        CommandSender preflightRenderer = this.videoRenderer;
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
                CommandSender hdrRenderer = this.videoRenderer;
                if (hdrRenderer == null || !hdrRenderer.supportsAv1Hdr10()) {
                    Toast.makeText(this, "Decoder does not support HDR10 profile", 1).show();
                    hdrRequested = false;
                }
            }

            // A forced codec without a matching decoder only shows a toast; the session still
            // continues.
            if (this.getPrefConfig().codec == CodecForce.FORCE_HEVC) {
                CommandSender hevcRenderer = this.videoRenderer;
                if (hevcRenderer == null || hevcRenderer.hevcDecoder == null) {
                    Toast.makeText(this, "No HEVC decoder found", 1).show();
                }
            }

            if (this.getPrefConfig().codec == CodecForce.FORCE_AV1) {
                CommandSender av1Renderer = this.videoRenderer;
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

            Display bestMode = this.getDefaultDisplay2();
            int targetFps = getTargetFrameRate(this);
            ScreenSize modeConfig;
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
                String[] commonSet = ScreenSize.modeNames;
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
                    // its size is in ScreenSize.modeNames, it must keep the current physical size.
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
            PerformanceOverlay overlay = this.decoderHolder;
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

            CommandSender decodeRenderer = this.videoRenderer;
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
                CommandSender rangeRenderer = this.videoRenderer;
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
            // Handoff launches always send -1, ignoring handoffIndex.
            config.launchMode = this.getIntent().getBooleanExtra("CyberBaseLaunchHandoff", false)
                    ? -1 : this.getPrefConfig().handoffIndex;
            // frameCount receives the stream width and lastSurfaceHeight the stream height.
            this.frameCount = config.width;
            this.lastSurfaceHeight = config.height;
            this.getPrefConfig();
            this.getPrefConfig();
            remoteService = new RemoteService(1, config);
        }

        if (remoteService == null) {
            return false;
        }

        StreamSettings streamSettings = (StreamSettings) remoteService.value;
        if (this.controller != null) {
            this.getKeyboardGamepadMapper().reset();
        }

        ConfigHolder2 newConnection = new ConfigHolder2(Objects.requireNonNull(this.getApplicationContext()),
                new HostAddress(host, port), httpsPort, uniqueId, pairName, streamSettings,
                new StreamListener(this), serverCertificate, displayName, forceResume, targetConfig,
                preferCurrent, this.isDualStreamEnabled());
        // bindSessionId receives the previous connection, which is null on the first start, so
        // this call must run before the field is replaced.
        this.bindSessionId(this.connection);
        this.connection = newConnection;
        ConnectionHolder holder = this.connectionHolder;
        // The holder's field is written under the holder's monitor.
        synchronized (holder) {
            holder.connection = newConnection;
        }
        this.getOrientationManager().connection = newConnection;
        this.connectionHelper = new ConnectionHelper(newConnection, this.getPrefConfig(), this, this);
        // A secondary stream detaches controller input from this activity.
        if (this.isSecondaryStream()) {
            this.getControllerHandler().detachInput();
        }

        return true;
    }
}
