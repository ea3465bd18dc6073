package unnamed;

import com.limelight.nvstream.jni.MoonBridge;

/**
 * The stream Game asks the host for (filled in startSession), read again when the connection
 * launches the app and starts the native stream.
 */
public final class StreamSettings {
    public StreamConfig streamConfig;
    public int width;
    public int height;
    /** Frame rate sent to the host, which may sit one below the display's rate. */
    public int refreshRate;
    public int frameRate;
    /** The display's refresh rate times 100. */
    public int scaledRefresh;
    public int bitrate;
    public int bitrateOverride;
    public int bitrateMax;
    public int displayIndex;
    public int resolutionScale;
    public int qualityLevel;
    public boolean vsync;
    public int sharpness;
    public int encodeWidth;
    public int colorFormat;
    public int colorRange;
    public MoonBridge.AudioConfiguration audioConfig;
    public int videoFormats;
    public int launchMode;
    /** Set for a 4K launch handoff. */
    public boolean enableHdr;
    public boolean enableHdrMetadata;
    public int renderWidth;
    public int renderHeight;
    public int captureFlags;
    public int extraValue;
    public int hardwareDecode;
    public int hdrMode;
    public int frameGenMode;
    public boolean lowLatency;
    /** Null leaves the virtual display choice to the host. */
    public Boolean useVdd;
    public boolean enableTouch;
    public boolean hidePointer;
    public boolean enableMic;
    public int micBitrate;
    /** The host display id the launch targets, if one was given. */
    public String targetDisplayId;
}
