/*
 * Stands in for the native stream library behind com.limelight.nvstream.jni.MoonBridge, which
 * cannot be had here. A Robolectric shadow (registered in src/test/resources/robolectric.properties,
 * with com.limelight.nvstream.jni among the instrumented packages) implements each native method of
 * MoonBridge and its library loading, so no library is loaded.
 *
 * A connection runs as the library's would, through MoonBridge's real Java callbacks: every stage
 * starts and completes (the stream handshake opens a connection to the session URL the host's launch
 * gave, held until the connection stops, so the host sees the session end), the video renderer is set up for a format the client offered and the audio
 * renderer for the requested channels, the connection reports that it started, and then a feeder
 * thread submits video frames that this stand-in makes itself (a parameter set, then numbered
 * pictures, the first one a key frame) until the connection stops. Everything the app sends is
 * recorded as a Call. A test can make a stage fail, terminate the running connection with a code,
 * or say which ports the connectivity probe finds blocked; the probe contacts no host at all.
 * While streaming, a test can play what the library reports from the host's side: a clipboard
 * change on the host, bass in the stream's audio (only while the app has bass energy switched on),
 * and microphone sends that fail.
 *
 * Contract for other code: a native method added to MoonBridge gets an @Implementation here with
 * the same signature (protected static), and, when it sends something to the host, records it with
 * record(name, args...).
 */
package standin;

import com.limelight.nvstream.jni.MoonBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(MoonBridge.class)
public class ShadowMoonBridge {
    /** The stages a connection goes through, in order (numbered from 1). */
    public static final String[] STAGES = {"name resolution", "app launch", "stream handshake", "control stream",
            "video stream", "audio stream", "input stream"};
    public static final int PORT_TCP_CONTROL = 0x0001;
    public static final int PORT_TCP_HTTP = 0x0002;
    public static final int PORT_TCP_RTSP = 0x0004;
    public static final int PORT_UDP_VIDEO = 0x0100;
    public static final int PORT_UDP_CONTROL = 0x0200;
    public static final int PORT_UDP_AUDIO = 0x0400;
    /** The frame rate the feeder submits at when the client asked for none. */
    private static final int DEFAULT_FPS = 60;

    /** One call the app made into the library, with its arguments. */
    public static final class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = Arrays.asList(args);
        }

        @Override
        public String toString() {
            return name + args;
        }
    }

    private static final List<Call> calls = new ArrayList<>();
    private static int failingStage;
    private static int failingStageError;
    private static volatile boolean running;
    private static volatile boolean interrupted;
    private static Thread feeder;
    private static int framesSubmitted;
    private static String lastAddress;
    /** The connection to the host's stream session (its launch's RTSP URL), open while streaming. */
    private static Socket session;
    private static int lastVideoFormat;
    private static boolean bassEnergyEnabled;
    /** How many of the next microphone sends fail. */
    private static int micSendsToFail;

    @Resetter
    public static synchronized void reset() {
        stopFeeder();
        closeSession();
        calls.clear();
        failingStage = 0;
        failingStageError = 0;
        running = false;
        interrupted = false;
        framesSubmitted = 0;
        lastAddress = null;
        lastVideoFormat = 0;
        bassEnergyEnabled = false;
        micSendsToFail = 0;
    }

    // Test controls

    /** The next connection fails at this stage (1-based) with this error code; 0 for none. */
    public static synchronized void failStage(int stage, int errorCode) {
        failingStage = stage;
        failingStageError = errorCode;
    }

    /** Ends the running connection from the host's side with this code, as the library reports it. */
    public static void terminate(int errorCode) {
        synchronized (ShadowMoonBridge.class) {
            if (!running) {
                return;
            }
            running = false;
            stopFeeder();
            closeSession();
        }
        MoonBridge.bridgeConnectionTerminated(errorCode);
    }

    /** The host's clipboard changed: its text, or null when the host copied a file. */
    public static void hostClipboard(String text) {
        if (isRunning()) {
            MoonBridge.bridgeHostClipboard(text);
        }
    }

    /** The stream's audio carries bass: measured only while the app has bass energy on. */
    public static void bassEnergy(int level, int lowShare) {
        boolean measured;
        synchronized (ShadowMoonBridge.class) {
            measured = running && bassEnergyEnabled;
        }
        if (measured) {
            MoonBridge.bridgeBassEnergy(level, lowShare);
        }
    }

    /** The next count microphone sends fail, as on a transport that no longer takes data. */
    public static synchronized void failMicSends(int count) {
        micSendsToFail = count;
    }

    public static synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The recorded calls of one name. */
    public static synchronized List<Call> calls(String name) {
        List<Call> matching = new ArrayList<>();
        for (Call call : calls) {
            if (call.name.equals(name)) {
                matching.add(call);
            }
        }
        return matching;
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized int framesSubmitted() {
        return framesSubmitted;
    }

    /** The host address the last connection was started to. */
    public static synchronized String lastAddress() {
        return lastAddress;
    }

    public static synchronized int lastVideoFormat() {
        return lastVideoFormat;
    }

    static synchronized void record(String name, Object... args) {
        calls.add(new Call(name, args));
    }

    // The library

    @Implementation
    protected static void loadLibrary() {
        // no native library to load
    }

    @Implementation
    protected static int startConnection(String address, String appVersion, String gfeVersion, String rtspSessionUrl,
                                         int serverCodecModeSupport, int width, int height, int fps, int bitrate,
                                         int packetSize, int streamingRemotely, int audioConfiguration,
                                         int supportedVideoFormats, int clientRefreshRateX100, byte[] riAesKey,
                                         byte[] riAesIv, int videoCapabilities, int colorSpace, int colorRange,
                                         int hdrMode, boolean lowLatency, boolean enableMic, int micBitrate, int flags) {
        int failStage;
        int failError;
        synchronized (ShadowMoonBridge.class) {
            record("startConnection", address, appVersion, rtspSessionUrl, width, height, fps, bitrate, packetSize,
                    audioConfiguration, supportedVideoFormats, videoCapabilities, enableMic);
            lastAddress = address;
            interrupted = false;
            failStage = failingStage;
            failError = failingStageError;
        }
        for (int stage = 1; stage <= STAGES.length; stage++) {
            if (interrupted) {
                return failed(-1);
            }
            MoonBridge.bridgeStageStarting(stage);
            if (stage == failStage) {
                MoonBridge.bridgeStageFailed(stage, failError);
                return failed(failError != 0 ? failError : -1);
            }
            if (stage == 3 && !openSession(rtspSessionUrl)) {
                MoonBridge.bridgeStageFailed(stage, -1);
                return failed(-1);
            }
            if (stage == 5 && !setUpVideo(supportedVideoFormats, width, height, fps)) {
                MoonBridge.bridgeStageFailed(stage, -1);
                return failed(-1);
            }
            if (stage == 6 && MoonBridge.bridgeAudioInit(audioConfiguration, 48000, 240) != MoonBridge.DR_OK) {
                MoonBridge.bridgeStageFailed(stage, -1);
                return failed(-1);
            }
            MoonBridge.bridgeStageComplete(stage);
        }
        MoonBridge.bridgeVideoStart();
        MoonBridge.bridgeAudioStart();
        synchronized (ShadowMoonBridge.class) {
            if (interrupted) {
                return failed(-1);
            }
            running = true;
        }
        MoonBridge.bridgeConnectionStarted();
        startFeeder(lastVideoFormat, fps > 0 ? fps : DEFAULT_FPS);
        return 0;
    }

    /** A start that failed drops the session it had opened. */
    private static int failed(int errorCode) {
        closeSession();
        return errorCode;
    }

    /** The stream handshake: connects to the host's session URL (rtsp://host:port). */
    private static boolean openSession(String url) {
        try {
            URI uri = new URI(url);
            Socket socket = new Socket(uri.getHost(), uri.getPort());
            synchronized (ShadowMoonBridge.class) {
                closeSession();
                session = socket;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static synchronized void closeSession() {
        if (session != null) {
            try {
                session.close();
            } catch (IOException ignored) {
                // closed either way
            }
            session = null;
        }
    }

    /** Sets the renderer up for the first offered format: H.264, else HEVC, else AV1. */
    private static boolean setUpVideo(int supportedVideoFormats, int width, int height, int fps) {
        int format;
        if ((supportedVideoFormats & MoonBridge.VIDEO_FORMAT_MASK_H264) != 0) {
            format = MoonBridge.VIDEO_FORMAT_H264;
        } else if ((supportedVideoFormats & MoonBridge.VIDEO_FORMAT_MASK_H265) != 0) {
            format = MoonBridge.VIDEO_FORMAT_H265;
        } else if ((supportedVideoFormats & MoonBridge.VIDEO_FORMAT_MASK_AV1) != 0) {
            format = MoonBridge.VIDEO_FORMAT_AV1_MAIN8;
        } else {
            return false;
        }
        synchronized (ShadowMoonBridge.class) {
            lastVideoFormat = format;
        }
        return MoonBridge.bridgeVideoSetup(format, width, height, fps) == MoonBridge.DR_OK;
    }

    private static synchronized void startFeeder(int format, int fps) {
        Thread thread = new Thread(() -> feed(format, fps), "StandIn video feeder");
        thread.setDaemon(true);
        feeder = thread;
        thread.start();
    }

    private static synchronized void stopFeeder() {
        Thread thread = feeder;
        feeder = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Submits a parameter set, then one numbered picture per frame interval, until stopped. */
    private static void feed(int format, int fps) {
        long intervalMs = Math.max(1, 1000 / fps);
        byte[] parameters = "stand-in parameter set".getBytes(StandardCharsets.US_ASCII);
        long now = System.currentTimeMillis();
        MoonBridge.bridgeVideoSubmit(parameters, parameters.length, MoonBridge.BUFFER_TYPE_SPS, 0,
                MoonBridge.FRAME_TYPE_IDR, now, now);
        int frame = 1;
        boolean needKeyFrame = true;
        while (running && Thread.currentThread() == feeder) {
            byte[] picture = ("stand-in " + (format & 0xFFFF) + " frame " + frame).getBytes(StandardCharsets.US_ASCII);
            now = System.currentTimeMillis();
            int result = MoonBridge.bridgeVideoSubmit(picture, picture.length, MoonBridge.BUFFER_TYPE_PICDATA, frame,
                    needKeyFrame ? MoonBridge.FRAME_TYPE_IDR : MoonBridge.FRAME_TYPE_PFRAME, now, now);
            // A renderer that dropped the frame asks for a key frame next.
            needKeyFrame = result == MoonBridge.DR_NEED_IDR;
            synchronized (ShadowMoonBridge.class) {
                framesSubmitted++;
            }
            frame++;
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Implementation
    protected static void stopConnection() {
        boolean wasRunning;
        synchronized (ShadowMoonBridge.class) {
            record("stopConnection");
            wasRunning = running;
            running = false;
            stopFeeder();
            closeSession();
        }
        if (wasRunning) {
            MoonBridge.bridgeVideoStop();
            MoonBridge.bridgeAudioStop();
        }
        MoonBridge.bridgeVideoCleanup();
        MoonBridge.bridgeAudioCleanup();
    }

    @Implementation
    protected static void interruptConnection() {
        synchronized (ShadowMoonBridge.class) {
            record("interruptConnection");
            interrupted = true;
        }
    }

    @Implementation
    protected static String getStageName(int stage) {
        return stage >= 1 && stage <= STAGES.length ? STAGES[stage - 1] : "unknown";
    }

    /** The ports a stage needs: the stages that open a stream name its port. */
    @Implementation
    protected static int getPortFlagsFromStage(int stage) {
        switch (stage) {
            case 2:
                return PORT_TCP_HTTP;
            case 3:
                return PORT_TCP_RTSP;
            case 4:
                return PORT_UDP_CONTROL;
            case 5:
                return PORT_UDP_VIDEO;
            case 6:
                return PORT_UDP_AUDIO;
            default:
                return 0;
        }
    }

    /** A stream that ended without any video points at the video port; other ends at none. */
    @Implementation
    protected static int getPortFlagsFromTerminationErrorCode(int errorCode) {
        return errorCode != 0 && errorCode <= -100 && errorCode >= -101 ? PORT_UDP_VIDEO : 0;
    }

    @Implementation
    protected static String stringifyPortFlags(int portFlags, String separator) {
        StringBuilder text = new StringBuilder();
        int[] flags = {PORT_TCP_CONTROL, PORT_TCP_HTTP, PORT_TCP_RTSP, PORT_UDP_VIDEO, PORT_UDP_CONTROL, PORT_UDP_AUDIO};
        String[] names = {"TCP control", "TCP HTTP", "TCP RTSP", "UDP video", "UDP control", "UDP audio"};
        for (int i = 0; i < flags.length; i++) {
            if ((portFlags & flags[i]) != 0) {
                if (text.length() > 0) {
                    text.append(separator);
                }
                text.append(names[i]);
            }
        }
        return text.toString();
    }

    /** Reports no port blocked; no host is contacted. */
    @Implementation
    protected static synchronized int testClientConnectivity(String testServer, int referencePort, int testFlags) {
        record("testClientConnectivity", testServer, referencePort, testFlags);
        return 0;
    }

    // Input and data the app sends: recorded

    @Implementation
    protected static synchronized int sendKeyboardInput(short keyCode, byte keyAction, byte modifiers, byte flags) {
        record("sendKeyboardInput", keyCode, keyAction, modifiers, flags);
        return running ? 0 : MoonBridge.SEND_NOT_CONNECTED;
    }

    @Implementation
    protected static synchronized int sendUtf8Text(String text) {
        record("sendUtf8Text", text);
        return running ? 0 : MoonBridge.SEND_NOT_CONNECTED;
    }

    @Implementation
    protected static synchronized void sendMouseMove(short deltaX, short deltaY) {
        record("sendMouseMove", deltaX, deltaY);
    }

    @Implementation
    protected static synchronized void sendMousePosition(short x, short y, short referenceWidth, short referenceHeight) {
        record("sendMousePosition", x, y, referenceWidth, referenceHeight);
    }

    @Implementation
    protected static synchronized void sendMouseMoveAsMousePosition(short deltaX, short deltaY, short referenceWidth,
                                                                    short referenceHeight) {
        record("sendMouseMoveAsMousePosition", deltaX, deltaY, referenceWidth, referenceHeight);
    }

    @Implementation
    protected static synchronized void sendMouseButton(byte buttonAction, byte mouseButton) {
        record("sendMouseButton", buttonAction, mouseButton);
    }

    @Implementation
    protected static synchronized void sendMouseHighResScroll(short scrollAmount) {
        record("sendMouseHighResScroll", scrollAmount);
    }

    @Implementation
    protected static synchronized void sendMouseHighResHScroll(short scrollAmount) {
        record("sendMouseHighResHScroll", scrollAmount);
    }

    @Implementation
    protected static synchronized int sendTouchEvent(byte eventType, int pointerId, float x, float y, float pressure,
                                                     float contactAreaMajor, float contactAreaMinor, short rotation) {
        record("sendTouchEvent", eventType, pointerId, x, y, pressure, contactAreaMajor, contactAreaMinor, rotation);
        return 0;
    }

    @Implementation
    protected static synchronized int sendPenEvent(byte eventType, byte toolType, byte penButtons, float x, float y,
                                                   float pressure, float contactAreaMajor, float contactAreaMinor,
                                                   short rotation, byte tilt) {
        record("sendPenEvent", eventType, toolType, penButtons, x, y, pressure, contactAreaMajor, contactAreaMinor,
                rotation, tilt);
        return 0;
    }

    @Implementation
    protected static synchronized int sendTouchpadEvent(byte eventType, int pointerId, float x, float y, float pressure,
                                                        float contactAreaMajor, float contactAreaMinor,
                                                        short surfaceWidth, short surfaceHeight, short sequenceNumber,
                                                        byte flags) {
        record("sendTouchpadEvent", eventType, pointerId, x, y, pressure, contactAreaMajor, contactAreaMinor,
                surfaceWidth, surfaceHeight, sequenceNumber, flags);
        return 0;
    }

    @Implementation
    protected static synchronized int sendTouchpadFrameEvent(byte eventType, byte[] pointerIds, int[] pressures,
                                                             float[] x, float[] y, float[] distances,
                                                             short totalRelative, short totalAbsolute,
                                                             short contactAreaMajor, byte flags) {
        record("sendTouchpadFrameEvent", eventType, pointerIds, pressures, x, y, distances, totalRelative,
                totalAbsolute, contactAreaMajor, flags);
        return 0;
    }

    @Implementation
    protected static synchronized int sendControllerMotionEvent(byte controllerNumber, byte motionType, float x,
                                                                float y, float z) {
        record("sendControllerMotionEvent", controllerNumber, motionType, x, y, z);
        return 0;
    }

    @Implementation
    protected static synchronized int sendMultiControllerInput(short controllerNumber, short activeGamepadMask,
                                                               int buttonFlags, byte leftTrigger, byte rightTrigger,
                                                               short leftStickX, short leftStickY, short rightStickX,
                                                               short rightStickY) {
        record("sendMultiControllerInput", controllerNumber, activeGamepadMask, buttonFlags, leftTrigger, rightTrigger,
                leftStickX, leftStickY, rightStickX, rightStickY);
        return running ? 0 : MoonBridge.SEND_NOT_CONNECTED;
    }

    @Implementation
    protected static synchronized int sendMicrophoneOpusData(byte[] packet) {
        record("sendMicrophoneOpusData", packet.length);
        if (running && micSendsToFail > 0) {
            micSendsToFail--;
            return -1;
        }
        return running ? packet.length : MoonBridge.SEND_NOT_CONNECTED;
    }

    @Implementation
    protected static synchronized int sendHostCommand(byte command) {
        record("sendHostCommand", command);
        return running ? 0 : MoonBridge.SEND_NOT_CONNECTED;
    }

    @Implementation
    protected static synchronized void setBassEnergyEnabled(boolean enabled) {
        record("setBassEnergyEnabled", enabled);
        bassEnergyEnabled = enabled;
    }

    @Implementation
    protected static synchronized void setBassEnergySceneMode(int sceneMode) {
        record("setBassEnergySceneMode", sceneMode);
    }
}
