package unnamed;

import com.limelight.Game;
import com.limelight.nvstream.jni.MoonBridge;

/**
 * The stream's preferences as PreferenceLoader read them when the stream opened; Game changes some
 * of them for the running stream (last settings, adaptive viewport, touch mode).
 */
public final class StreamPreferences implements Cloneable {
    /** The common stream sizes, "WxH". */
    public static final String[] STANDARD_RESOLUTIONS = {
            "854x480", "1280x720", "1600x900", "1920x1080", "2560x1440", "2560x1600", "3840x2160"};
    public static final String[] modeNames = STANDARD_RESOLUTIONS;

    // Video
    public int width = 1920;
    public int height = 1080;
    public int fps = 60;
    public int bitrateOverride = 20000;
    public int bitrateValue = 1000;
    public int resolutionScale = 100;
    public int renderScale = 100;
    public int displayIndex = -1;
    public int handoffIndex = -1;
    public int qualityLevel = 100;
    public int sharpness;
    public boolean vsync = true;
    public CodecForce codec = CodecForce.AUTO;
    public boolean hdrEnabled;
    public boolean enableHdr;
    public boolean enableHdrHighBrightness;
    public boolean maxBrightnessInHdr;
    public boolean hdrStream;
    public int frameGenLevel;
    public int framegenMode;
    public int streamMode;
    public int refreshPolicy;
    public boolean preferExact;
    public int framePacing;
    public boolean lockFrameRate;
    public boolean allowModeSwitch = true;
    public boolean lowLatencyCapture;
    public boolean useScaleFactor;
    public int scaleFactor;
    public boolean nativeDisplaySize;
    public boolean useDisplayCutout;

    // Audio and microphone
    public MoonBridge.AudioConfiguration audioConfig = MoonBridge.AUDIO_CONFIGURATION_STEREO;
    public boolean audioSurround;
    public boolean audioHighQuality;
    public boolean enableAudioFx;
    public boolean enableSpatializer;
    public boolean enableMic;
    public boolean microphoneEnabled;
    public int micBitrate = 96;
    public boolean bassEnergyEnabled;
    public int bassEnergyThreshold = 50;
    public String bassEnergySceneKey;
    public int bassEnergySceneMode;

    // Input
    public boolean touchEnabled = true;
    public boolean hidePointer;
    public boolean enhancedTouch;
    public boolean nativeMousePointer;
    public boolean enableNativeMouse;
    public boolean touchscreenTrackpad;
    public boolean touchPassthrough;
    public boolean touchpadPassthrough;
    public boolean touchBuffered;
    public int tapPointerCount = 2;
    public boolean onscreenControls;
    public boolean absoluteMouseMode;
    public boolean mouseMoveAsPosition;
    public boolean mouseNavButtons;
    public boolean mouseTouchpadScroll;
    public boolean trackMouseActivity;
    public boolean relayInput;
    public boolean relayPaused;
    public int inputMode;
    public int inputScalePercent = 100;
    public int keyboardStyle;
    public boolean gyroEnabled;
    public float gyroSensitivity = 1.0f;
    public boolean gyroInvertX;
    public boolean gyroInvertY;
    public int gyroActivationKey;
    public boolean clipboardTextSync;
    public boolean clipboardFileSync;

    // Overlays, panels and screen layout
    public boolean showPerfOverlay;
    public boolean hidePerfOverlay;
    public boolean performanceOverlayHidden;
    public Orientation layoutOrientation = Orientation.HORIZONTAL;
    public boolean latencyToastEnabled;
    public boolean showBitrateCard;
    public boolean showGyroCard;
    public boolean showQuickKeyCard;
    public boolean floatBallEnabled = true;
    public long floatBallDelay = 3000;
    public boolean pipEnabled;
    public boolean suppressMeteredWarning;
    public boolean foregroundServiceEnabled;
    public boolean startupFeatureEnabled;
    public boolean adaptivePanelEnabled;
    public boolean splitMode;
    public boolean extendMode;
    public boolean cyberBaseEnabled;
    public boolean sessionOverlayEnabled;
    public boolean panelOverlayEnabled;
    public boolean panelsEnabled;
    public boolean presentationMode;
    public boolean overlayMode;
    public boolean secondScreenEnabled;
    public boolean secondaryModeEnabled;
    public int screenCombinationMode;

    public StreamPreferences copy() {
        try {
            return (StreamPreferences) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The size to remember for this stream. */
    public ScreenSize createScreenSize() {
        return new ScreenSize(width, height, resolutionScale);
    }

    /** Sizes the stream's surface for this resolution. */
    public void applyResolution(Game game, int width, int height) {
        game.updateSurfaceSize(width, height, false);
    }
}
