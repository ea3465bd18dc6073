package unnamed;

import android.content.Context;

import com.limelight.nvstream.jni.MoonBridge;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.KeyGenerator;

/**
 * One stream connection to a host: the app launch over the host's HTTP(S) server, the native
 * connection that ConnectionStartTask 3 starts with these parameters, the input sent on it, and the
 * queue of host requests made while it lives. disconnect() stops all of it; the native connection
 * itself is torn down off the main thread by SessionCloseTask.
 */
public final class ConfigHolder2 {
    /** One native connection at a time, across all connections. */
    public static final Semaphore connectionSemaphore = new Semaphore(1);

    public final Context context;
    public final HostAddress address;
    public final int httpsPort;
    public final String uniqueId;
    public final String pairName;
    public final X509Certificate serverCert;
    public final String displayName;
    public final boolean forceResume;
    public final TargetModeConfig targetMode;
    public final boolean preferCurrent;
    public final boolean dual;
    public final StreamSettings settings;
    public final ConnectionParams config;
    /** What the host said about itself; the same object as config.hostInfo. */
    public final HostInfo info;
    /** True for a connection that only shows video and sends no pointer input of its own. */
    public boolean overlay;

    /** A stop has begun; nothing new is started on this connection. */
    public final AtomicBoolean stopping = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    /** The host connection of the request running now, so a stop can abort it. */
    public final AtomicReference<HostConnection> activeConnection = new AtomicReference<>();
    /** The thread that starts the stream, while it runs. */
    public final AtomicReference<Thread> startThread = new AtomicReference<>();
    /** The app launch in progress, cleared when the start phase ends. */
    public final AtomicReference<Object> pendingStart = new AtomicReference<>();
    public final Lifecycle lifecycle = new Lifecycle();
    public final ResultDispatcher dispatcher = new ResultDispatcher();
    public final RequestQueue requestQueue;
    private final ExecutorService requests;

    /** The input side is closed: sends are dropped. */
    public volatile boolean stopped;
    /** The native connection ended, by the host or by a stop. */
    public volatile boolean closed;
    /** The native connection reported that it started. */
    public volatile boolean started;
    /** The CyberBase agent's session for this stream, once the launch gave one. */
    public volatile HostSession session;

    public ConfigHolder2(Context context, HostAddress address, int httpsPort, String uniqueId, String pairName,
                         StreamSettings settings, KeyAgreement listener, X509Certificate serverCert,
                         String displayName, boolean forceResume, TargetModeConfig targetMode,
                         boolean preferCurrent, boolean dual) {
        this.context = context;
        this.address = address;
        this.httpsPort = httpsPort;
        this.uniqueId = uniqueId;
        this.pairName = pairName;
        this.serverCert = serverCert;
        this.displayName = displayName;
        this.forceResume = forceResume;
        this.targetMode = targetMode;
        this.preferCurrent = preferCurrent;
        this.dual = dual;
        this.settings = settings;
        if (targetMode != null && targetMode.displayId != null) {
            settings.targetDisplayId = String.valueOf(targetMode.displayId);
        }
        this.info = new HostInfo();
        this.config = new ConnectionParams(settings, address, info);
        this.config.listener = listener;
        this.config.privacyBackend = targetMode != null ? targetMode.privacyBackend : null;
        this.requestQueue = new RequestQueue();
        this.requestQueue.source.factory = this;
        this.requests = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
    }

    /** A client of the host's HTTP(S) server, showing this client's identity. */
    public HostConnection open() {
        return new HostConnection(address, httpsPort, uniqueId, pairName, serverCert,
                Dispatcher.cryptoProvider(context));
    }

    public HostConnection openConnection() {
        return open();
    }

    public HostConnection getClient() {
        return open();
    }

    /** Throws InterruptedException (undeclared) once a stop has begun. */
    public void ensureRunning() {
        if (stopping.get() || stopped) {
            throw HostConnection.sneakyThrow(new InterruptedException("Connection is stopping"));
        }
    }

    /**
     * Launches the app on the host, or resumes it when it already runs there for this client (or
     * the launch asks to take over the running session). Fills in what the native connection needs:
     * the host's versions and codec support, the RTSP session URL and a new input key. A refusal
     * by the host is thrown as HostUnreachableException with the host's code.
     */
    public boolean startApp() {
        HostConnection host = open();
        activeConnection.set(host);
        pendingStart.set(host);
        try {
            Map<String, String> serverInfo = host.serverInfoFields();
            info.update(serverInfo);
            config.hostPlatform = info.platform;
            config.details = new ConnectionDetails(serverInfo);
            config.serverAppVersion = serverInfo.get("appversion");
            config.serverGfeVersion = serverInfo.get("GfeVersion");
            config.serverCodecModeSupport = toInt(serverInfo.get("ServerCodecModeSupport"));
            StreamConfig app = settings.streamConfig;
            int running = toInt(serverInfo.get("currentgame"));
            boolean resume = running != 0 && (running == app.appId || forceResume || preferCurrent);

            KeyGenerator keys = KeyGenerator.getInstance("AES");
            keys.init(128);
            config.riKey = keys.generateKey();
            config.riKeyId = new SecureRandom().nextInt();
            String query = "appid=" + (resume ? running : app.appId)
                    + "&mode=" + settings.width + "x" + settings.height + "x" + settings.refreshRate
                    + "&rikey=" + hex(config.riKey.getEncoded()) + "&rikeyid=" + config.riKeyId;
            ensureRunning();
            Map<String, String> reply = host.startSession(resume ? "resume" : "launch", query);
            if (!"1".equals(reply.get("gamesession"))) {
                return false;
            }
            config.rtspSessionUrl = reply.get("sessionUrl0");
            String token = reply.get("sessionToken");
            session = token != null ? new HostSession(token) : null;
            return true;
        } catch (Exception e) {
            throw HostConnection.sneakyThrow(e);
        } finally {
            activeConnection.compareAndSet(host, null);
        }
    }

    /** Fixes the stream parameters for the native connection from the settings and the renderer. */
    public void applySession(ConnectionSession renderer) {
        config.negotiatedWidth = settings.renderWidth > 0 ? settings.renderWidth : settings.width;
        config.negotiatedHeight = settings.renderHeight > 0 ? settings.renderHeight : settings.height;
        config.negotiatedRemoteStreaming = isLocalAddress(address.hostName) ? 0 : 1;
        // Smaller packets for a remote host, which may sit behind a lower MTU.
        config.negotiatedPacketSize = config.negotiatedRemoteStreaming != 0 ? 1024 : 1392;
        renderer.renderWidth = config.negotiatedWidth;
        renderer.renderHeight = config.negotiatedHeight;
    }

    private static boolean isLocalAddress(String host) {
        try {
            java.net.InetAddress a = java.net.InetAddress.getByName(host);
            return a.isLoopbackAddress() || a.isSiteLocalAddress() || a.isLinkLocalAddress();
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads the host's description again, off the caller's thread. */
    public void refresh() {
        enqueue(() -> {
            Map<String, String> serverInfo = open().serverInfoFields();
            info.update(serverInfo);
            config.details = new ConnectionDetails(serverInfo);
        }, new ErrorHandler(2));
    }

    /** True when the stream's target is one of the host's physical displays. */
    public boolean usesPhysicalDisplays() {
        return targetMode != null && targetMode.mode == SwitchEnum.PHYSICAL;
    }

    /**
     * Runs task on the connection's worker; a task that throws hands the Throwable to fallback (an
     * EventSink). False when the connection is stopping and nothing was queued.
     */
    public boolean enqueue(Runnable task, Object fallback) {
        if (stopping.get() || lifecycle.stopped) {
            return false;
        }
        try {
            requests.execute(() -> {
                try {
                    task.run();
                } catch (Throwable failure) {
                    ((EventSink) fallback).invoke(failure);
                }
            });
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    /**
     * A display-control request (ActionTask 21) on the worker: request gets an open HostConnection,
     * and handler, on the main thread, the Result of what it returned or threw.
     */
    public boolean request(EventSink request, EventSink handler) {
        return enqueue(new ActionTask(this, request, handler, 21), new ErrorHandler(2));
    }

    /** Hands callback the display list the connection's request queue last received; queued like enqueue. */
    public boolean requestRenderTarget(EventSink callback, Object fallback) {
        return enqueue(() -> callback.invoke(new DisplayList(requestQueue.displays)), fallback);
    }

    /**
     * Stops the connection: no more input or requests, the start is interrupted and a running
     * request aborted. The native connection ends in SessionCloseTask.
     */
    public void disconnect() {
        stopping.set(true);
        cancelled.set(true);
        stopped = true;
        dispatcher.closed = true;
        HostConnection running = activeConnection.getAndSet(null);
        if (running != null) {
            running.abort();
        }
        Thread starter = startThread.getAndSet(null);
        if (starter != null) {
            MoonBridge.interruptConnection();
            starter.interrupt();
        }
        requests.shutdownNow();
        requestQueue.close();
    }

    /** Ends the native connection, once, and gives its permit back. */
    public void closeNative() {
        synchronized (MoonBridge.class) {
            boolean begun = lifecycle.stop();
            if (begun) {
                MoonBridge.stopConnection();
                MoonBridge.cleanupBridge();
                closed = true;
                if (lifecycle.end()) {
                    connectionSemaphore.release();
                }
            }
        }
    }

    // Input

    public int sendKeyboardInput(short keyCode, byte keyAction, byte modifiers, byte flags) {
        return stopped ? MoonBridge.SEND_NOT_CONNECTED : MoonBridge.sendKeyboardInput(keyCode, keyAction, modifiers, flags);
    }

    /** Presses a tagged host key (KeyCodes.forPress). */
    public int pressKey(short keyCode) {
        return sendKeyboardInput(keyCode, (byte) 3, (byte) 0, (byte) 0);
    }

    /** Releases a tagged host key (KeyCodes.forRelease) with the given action (4 = up). */
    public int releaseKey(short keyCode, byte keyAction, byte modifiers, byte flags) {
        return sendKeyboardInput(keyCode, keyAction, modifiers, flags);
    }

    /** One gamepad report; activeGamepadMask has bit n set for each controller number in use. */
    public int sendControllerInput(short controllerNumber, short activeGamepadMask, int buttonFlags,
                                   byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY,
                                   short rightStickX, short rightStickY) {
        return stopped ? MoonBridge.SEND_NOT_CONNECTED : MoonBridge.sendMultiControllerInput(controllerNumber,
                activeGamepadMask, buttonFlags, leftTrigger, rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
    }

    public int sendUtf8Text(String text) {
        return stopped ? MoonBridge.SEND_NOT_CONNECTED : MoonBridge.sendUtf8Text(text);
    }

    public void sendMouseButtonDown(byte button) {
        if (!stopped) {
            MoonBridge.sendMouseButton(MoonBridge.BUTTON_ACTION_PRESS, button);
        }
    }

    public void sendMouseButtonUp(byte button) {
        if (!stopped) {
            MoonBridge.sendMouseButton(MoonBridge.BUTTON_ACTION_RELEASE, button);
        }
    }

    public void sendMouseMove(short deltaX, short deltaY) {
        if (!stopped) {
            MoonBridge.sendMouseMove(deltaX, deltaY);
        }
    }

    public void sendRelativeMove(short deltaX, short deltaY) {
        sendMouseMove(deltaX, deltaY);
    }

    public void sendMousePosition(short x, short y, short referenceWidth, short referenceHeight) {
        if (!stopped) {
            MoonBridge.sendMousePosition(x, y, referenceWidth, referenceHeight);
        }
    }

    public void sendAbsoluteMove(short x, short y, short referenceWidth, short referenceHeight) {
        sendMousePosition(x, y, referenceWidth, referenceHeight);
    }

    public void writePosition(short x, short y, short referenceWidth, short referenceHeight) {
        sendMousePosition(x, y, referenceWidth, referenceHeight);
    }

    public void sendMouseScroll(short amount) {
        if (!stopped) {
            MoonBridge.sendMouseHighResScroll(amount);
        }
    }

    public void sendHighResScroll(short amount) {
        sendMouseScroll(amount);
    }

    /** A one-byte command on the stream's control channel. */
    public void sendCommand(byte command) {
        if (!stopped) {
            MoonBridge.sendHostCommand(command);
        }
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /**
     * The native connection's life: begun by the start, stopped by a stop, ended once by whichever
     * of the two finishes it (the one that gets true from end() gives the permit back).
     */
    public static final class Lifecycle {
        public volatile boolean stopped;
        private boolean begun;
        private boolean ended;

        public synchronized boolean begin() {
            if (stopped) {
                return false;
            }
            begun = true;
            return true;
        }

        public synchronized boolean end() {
            if (!begun || ended) {
                return false;
            }
            ended = true;
            return true;
        }

        /** Marks the lifecycle stopped; true when a native connection was begun and not ended. */
        synchronized boolean stop() {
            stopped = true;
            return begun && !ended;
        }
    }

    /** A session of the host's CyberBase agent, named by its token. */
    public static final class HostSession {
        public final String token;

        public HostSession(String token) {
            this.token = token;
        }
    }

    /** Delivers request results on the caller's thread until the connection is stopped. */
    public static final class ResultDispatcher {
        public volatile boolean closed;

        public void post(GestureDetector2 result) {
            if (!closed) {
                result.invoke();
            }
        }
    }
}
