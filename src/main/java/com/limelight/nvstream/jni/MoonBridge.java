package com.limelight.nvstream.jni;

import unnamed.AudioRenderer;
import unnamed.BridgeCallbacks;
import unnamed.ConnectionSession;

/**
 * Java side of the native stream library. The app calls the {@code native} methods; the library
 * calls back into the static methods below (video, audio, connection events), which hand each call
 * to the renderer, the audio renderer and the connection listener given to {@link #setupBridge}.
 * Contract for other code: every call into the library is a {@code static native} method here, and
 * the library's stand-in (stubs/host, see its file) implements each of them with the same
 * signature.
 */
public final class MoonBridge {
    // Return codes of the renderer callbacks and of the send calls
    public static final int DR_OK = 0;
    public static final int DR_NEED_IDR = -1;
    /** Returned by a send when there is no connection to send on. */
    public static final int SEND_NOT_CONNECTED = -5501;
    /** Result of the connectivity probe when it could not tell. */
    public static final int TEST_RESULT_INCONCLUSIVE = -1;

    // Video formats: H.264 bits 0x000F, HEVC bits 0x0F00, AV1 bits 0xF000; HDR10 adds 0x2200
    public static final int VIDEO_FORMAT_H264 = 0x0001;
    public static final int VIDEO_FORMAT_H265 = 0x0100;
    public static final int VIDEO_FORMAT_H265_MAIN10 = 0x0200;
    public static final int VIDEO_FORMAT_AV1_MAIN8 = 0x1000;
    public static final int VIDEO_FORMAT_AV1_MAIN10 = 0x2000;
    public static final int VIDEO_FORMAT_MASK_H264 = 0x000F;
    public static final int VIDEO_FORMAT_MASK_H265 = 0x0F00;
    public static final int VIDEO_FORMAT_MASK_AV1 = 0xF000;

    // Frame types of a decode unit
    public static final int FRAME_TYPE_PFRAME = 0;
    public static final int FRAME_TYPE_IDR = 1;

    // Buffer types inside a decode unit
    public static final int BUFFER_TYPE_PICDATA = 0;
    public static final int BUFFER_TYPE_SPS = 1;
    public static final int BUFFER_TYPE_PPS = 2;
    public static final int BUFFER_TYPE_VPS = 3;

    // Mouse button actions
    public static final byte BUTTON_ACTION_PRESS = 7;
    public static final byte BUTTON_ACTION_RELEASE = 8;

    public static final AudioConfiguration AUDIO_CONFIGURATION_STEREO = new AudioConfiguration(2, 0x3);
    public static final AudioConfiguration AUDIO_CONFIGURATION_51_SURROUND = new AudioConfiguration(6, 0x3F);
    public static final AudioConfiguration AUDIO_CONFIGURATION_71_SURROUND = new AudioConfiguration(8, 0x63F);

    private static ConnectionSession videoRenderer;
    private static AudioRenderer audioRenderer;
    private static BridgeCallbacks connectionListener;
    private static BassEnergyListener bassEnergyListener;
    private static ClipboardListener clipboardListener;

    static {
        loadLibrary();
    }

    private static void loadLibrary() {
        System.loadLibrary("stream-core");
    }

    private MoonBridge() {
    }

    /** Channel count and channel mask of a stream's audio, packed as one int for the library. */
    public static final class AudioConfiguration {
        public final int channelCount;
        public final int channelMask;

        public AudioConfiguration(int channelCount, int channelMask) {
            this.channelCount = channelCount;
            this.channelMask = channelMask;
        }

        /** The packed form: the mask above the channel count, with a marker in the low byte. */
        public AudioConfiguration(int packed) {
            this((packed >> 8) & 0xFF, (packed >> 16) & 0xFFFF);
        }

        public int toInt() {
            return (channelMask << 16) | (channelCount << 8) | 0xCA;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AudioConfiguration && ((AudioConfiguration) o).toInt() == toInt();
        }

        @Override
        public int hashCode() {
            return toInt();
        }
    }

    /** Receives the bass energy the library measures in the stream's audio. */
    public interface BassEnergyListener {
        void onBassEnergy(int level, int lowShare);
    }

    /** Receives the clipboard text the host sends during a stream. */
    public interface ClipboardListener {
        void onHostClipboard(String text);
    }

    /** Slices per frame asked of the host, in the top byte of the capability bits. */
    public static int CAPABILITY_SLICES_PER_FRAME(int slices) {
        return (slices & 0xFF) << 24;
    }

    /** Hands the library's callbacks for the next connection to these three. */
    public static void setupBridge(ConnectionSession renderer, AudioRenderer audio, BridgeCallbacks listener) {
        videoRenderer = renderer;
        audioRenderer = audio;
        connectionListener = listener;
    }

    public static void cleanupBridge() {
        videoRenderer = null;
        audioRenderer = null;
        connectionListener = null;
    }

    public static void setBassEnergyListener(BassEnergyListener listener) {
        bassEnergyListener = listener;
    }

    public static void setClipboardListener(ClipboardListener listener) {
        clipboardListener = listener;
    }

    // Callbacks from the library: video

    public static int bridgeVideoSetup(int videoFormat, int width, int height, int fps) {
        ConnectionSession renderer = videoRenderer;
        return renderer != null ? renderer.setup(videoFormat, width, height, fps) : -1;
    }

    public static void bridgeVideoStart() {
        ConnectionSession renderer = videoRenderer;
        if (renderer != null) {
            renderer.start();
        }
    }

    public static void bridgeVideoStop() {
        ConnectionSession renderer = videoRenderer;
        if (renderer != null) {
            renderer.stop();
        }
    }

    public static void bridgeVideoCleanup() {
        ConnectionSession renderer = videoRenderer;
        if (renderer != null) {
            renderer.cleanup();
        }
    }

    public static int bridgeVideoSubmit(byte[] data, int length, int bufferType, int frameNumber, int frameType,
                                        long receiveTimeMs, long enqueueTimeMs) {
        ConnectionSession renderer = videoRenderer;
        return renderer != null
                ? renderer.submitDecodeUnit(data, length, bufferType, frameNumber, frameType, receiveTimeMs, enqueueTimeMs)
                : DR_OK;
    }

    // Callbacks from the library: audio

    public static int bridgeAudioInit(int audioConfiguration, int sampleRate, int samplesPerFrame) {
        AudioRenderer audio = audioRenderer;
        return audio != null ? audio.setup(new AudioConfiguration(audioConfiguration), sampleRate, samplesPerFrame) : -1;
    }

    public static void bridgeAudioStart() {
        AudioRenderer audio = audioRenderer;
        if (audio != null) {
            audio.start();
        }
    }

    public static void bridgeAudioStop() {
        AudioRenderer audio = audioRenderer;
        if (audio != null) {
            audio.stop();
        }
    }

    public static void bridgeAudioCleanup() {
        AudioRenderer audio = audioRenderer;
        if (audio != null) {
            audio.cleanup();
        }
    }

    public static void bridgeAudioPlay(short[] pcm) {
        AudioRenderer audio = audioRenderer;
        if (audio != null) {
            audio.playDecodedAudio(pcm);
        }
    }

    public static void bridgeBassEnergy(int level, int lowShare) {
        BassEnergyListener listener = bassEnergyListener;
        if (listener != null) {
            listener.onBassEnergy(level, lowShare);
        }
    }

    public static void bridgeHostClipboard(String text) {
        ClipboardListener listener = clipboardListener;
        if (listener != null) {
            listener.onHostClipboard(text);
        }
    }

    // Callbacks from the library: connection events

    public static void bridgeStageStarting(int stage) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.stageStarting(getStageName(stage));
        }
    }

    public static void bridgeStageComplete(int stage) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.stageComplete(getStageName(stage));
        }
    }

    public static void bridgeStageFailed(int stage, int errorCode) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.stageFailed(getStageName(stage), getPortFlagsFromStage(stage), errorCode);
        }
    }

    public static void bridgeConnectionStarted() {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.connectionStarted();
        }
    }

    public static void bridgeConnectionTerminated(int errorCode) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.connectionTerminated(errorCode);
        }
    }

    public static void bridgeConnectionStatus(int status) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.connectionStatusUpdate(status);
        }
    }

    public static void bridgeResolutionChanged(int width, int height) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.resolutionChanged(width, height);
        }
    }

    public static void bridgeSetHdrMode(boolean enabled, byte[] hdrMetadata) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.setHdrMode(enabled, hdrMetadata);
        }
    }

    public static void bridgeRumble(short controllerNumber, short lowFreqMotor, short highFreqMotor) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.rumble(controllerNumber, lowFreqMotor, highFreqMotor);
        }
    }

    public static void bridgeRumbleTriggers(short controllerNumber, short leftTrigger, short rightTrigger) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.rumbleTriggers(controllerNumber, leftTrigger, rightTrigger);
        }
    }

    public static void bridgeSetMotionEventState(short controllerNumber, byte motionType, short reportRateHz) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.setMotionEventState(controllerNumber, motionType, reportRateHz);
        }
    }

    public static void bridgeSetControllerLed(short controllerNumber, byte r, byte g, byte b) {
        BridgeCallbacks listener = connectionListener;
        if (listener != null) {
            listener.setControllerLed(controllerNumber, r, g, b);
        }
    }

    // Calls into the library

    public static native int startConnection(String address, String appVersion, String gfeVersion,
                                             String rtspSessionUrl, int serverCodecModeSupport,
                                             int width, int height, int fps, int bitrate, int packetSize,
                                             int streamingRemotely, int audioConfiguration, int supportedVideoFormats,
                                             int clientRefreshRateX100, byte[] riAesKey, byte[] riAesIv,
                                             int videoCapabilities, int colorSpace, int colorRange, int hdrMode,
                                             boolean lowLatency, boolean enableMic, int micBitrate, int flags);

    /** Ends the connection; returns once it is torn down. */
    public static native void stopConnection();

    /** Wakes a connection that is still starting, so its start gives up. */
    public static native void interruptConnection();

    public static native String getStageName(int stage);

    public static native int getPortFlagsFromStage(int stage);

    public static native int getPortFlagsFromTerminationErrorCode(int errorCode);

    public static native String stringifyPortFlags(int portFlags, String separator);

    /** Probes whether the given ports reach the test server; returns the flags that failed. */
    public static native int testClientConnectivity(String testServer, int referencePort, int testFlags);

    public static native int sendKeyboardInput(short keyCode, byte keyAction, byte modifiers, byte flags);

    public static native int sendUtf8Text(String text);

    public static native void sendMouseMove(short deltaX, short deltaY);

    public static native void sendMousePosition(short x, short y, short referenceWidth, short referenceHeight);

    public static native void sendMouseMoveAsMousePosition(short deltaX, short deltaY, short referenceWidth,
                                                            short referenceHeight);

    public static native void sendMouseButton(byte buttonAction, byte mouseButton);

    public static native void sendMouseHighResScroll(short scrollAmount);

    public static native void sendMouseHighResHScroll(short scrollAmount);

    public static native int sendTouchEvent(byte eventType, int pointerId, float x, float y, float pressure,
                                            float contactAreaMajor, float contactAreaMinor, short rotation);

    public static native int sendPenEvent(byte eventType, byte toolType, byte penButtons, float x, float y,
                                          float pressure, float contactAreaMajor, float contactAreaMinor,
                                          short rotation, byte tilt);

    public static native int sendTouchpadEvent(byte eventType, int pointerId, float x, float y, float pressure,
                                               float contactAreaMajor, float contactAreaMinor, short surfaceWidth,
                                               short surfaceHeight, short sequenceNumber, byte flags);

    public static native int sendTouchpadFrameEvent(byte eventType, byte[] pointerIds, int[] pressures, float[] x,
                                                    float[] y, float[] distances, short totalRelative,
                                                    short totalAbsolute, short contactAreaMajor, byte flags);

    public static native int sendControllerMotionEvent(byte controllerNumber, byte motionType, float x, float y, float z);

    public static native int sendMultiControllerInput(short controllerNumber, short activeGamepadMask, int buttonFlags,
                                                      byte leftTrigger, byte rightTrigger, short leftStickX,
                                                      short leftStickY, short rightStickX, short rightStickY);

    public static native int sendMicrophoneOpusData(byte[] packet);

    /** A one-byte command to the host's stream control channel. */
    public static native int sendHostCommand(byte command);

    public static native void setBassEnergyEnabled(boolean enabled);

    public static native void setBassEnergySceneMode(int sceneMode);
}
