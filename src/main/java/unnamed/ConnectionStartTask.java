/*
 * Runs one of several connection jobs on a worker thread, chosen by mode, with the four untyped
 * slots cast to whatever that mode expects. The jobs are: schedule a transport event (0), tear
 * down a framegen session that is still current (1), act on a display-scale query result (2),
 * start a stream through MoonBridge (3), open a host connection and deliver a handler's result
 * (4), and quit an app on a host (any other mode). The constructor's slot order must match the
 * casts in the chosen branch, or run() fails with ClassCastException. Checked exceptions leave
 * run() unwrapped through sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.limelight.Game;
import com.limelight.cyberpalm.R;
import com.limelight.nvstream.jni.MoonBridge;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.concurrent.Semaphore;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParserException;

public final class ConnectionStartTask implements Runnable {
    /**
     * Selects the branch in run(); 0 to 4 have their own cases and every other value falls to the
     * app-quit branch.
     */
    public final int mode;
    /**
     * Meaning depends on mode; for example mode 4 expects ConfigHolder2, RequestHandler, String
     * and CancelHandler in first to fourth.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ConnectionStartTask(Object first, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Opens a connection from the holder and publishes it in activeConnection so a concurrent stop
     * can find and abort it. It then runs the handler with that connection and arg, clears the
     * slot, and passes the outcome to cancelHandler only if the holder has not stopped.
     */
    private final void connectAndStream() {
        ConfigHolder2 holder = (ConfigHolder2) this.first;
        RequestHandler handler = (RequestHandler) this.second;
        String arg = (String) this.third;
        CancelHandler cancelHandler = (CancelHandler) this.fourth;
        HostConnection connection = null;
        Object result;
        try {
            // Bailing out before openConnection avoids opening a connection that would only be
            // aborted; the exception becomes an ErrorResult below, which is then dropped because
            // stopping is set.
            if (holder.stopping.get()) {
                throw new InterruptedException("CyberBase connection is stopping");
            }
            connection = holder.openConnection();
            holder.activeConnection.set(connection);
            // A stop that ran between openConnection and the set above could have missed this
            // connection, so the check is repeated after publishing it.
            if (holder.stopping.get() || holder.lifecycle.stopped) {
                // Only the caller that clears the slot aborts the connection
                while (true) {
                    // Whoever swaps this connection out of the slot owns the abort; if another
                    // thread already replaced it, the loop exits without aborting.
                    if (holder.activeConnection.compareAndSet(connection, null)) {
                        connection.abort();
                        break;
                    }
                    if (holder.activeConnection.get() != connection) {
                        break;
                    }
                }
                throw new InterruptedException("CyberBase connection is stopping");
            }
            result = handler.handle(connection, arg);
        }
        catch (Throwable throwable) {
            // Any failure, including the stop checks above, is turned into an ErrorResult so
            // cancelHandler receives a value instead of an exception escaping.
            result = new ErrorResult(throwable);
        }
        // Clears the slot only while it still holds this connection, leaving a connection
        // installed by another call in place.
        if (connection != null) {
            while (!holder.activeConnection.compareAndSet(connection, null) && holder.activeConnection.get() == connection) {
            }
        }
        // The stopped and stopping checks and the convert call run under the lifecycle monitor, so
        // after a stop the result is dropped.
        synchronized (holder.lifecycle) {
            if (!holder.lifecycle.stopped && !holder.stopping.get()) {
                cancelHandler.convert(new Result(result));
            }
        }
    }

    @Override
    public final void run() {
        // Every branch runs inside this try so checked exceptions they rethrow leave through
        // sneakyThrow.
        try {
            switch (this.mode) {
                case 0: {
                    EventScheduler scheduler = (EventScheduler) this.first;
                    TransportRequest request = (TransportRequest) this.second;
                    String backendName = request.id;
                    Callback callback = (Callback) this.third;
                    Transport transport = (Transport) this.fourth;
                    Logger logger = EventScheduler.logger;
                    try {
                        // A missing backend is reported to the callback as an
                        // IllegalArgumentException instead of being thrown.
                        RegisteredBackend backend = scheduler.backends.find(backendName);
                        if (backend == null) {
                            String message = "Transport backend '" + backendName + "' is not registered";
                            logger.warning(message);
                            callback.onResult(new IllegalArgumentException(message));
                        } else {
                            // The created transport and the request are queued as an EventTask of
                            // kind 1; the null passed to the callback signals that scheduling
                            // succeeded, not that the event ran.
                            Transport created = ((TransportFactory) backend).create(transport);
                            scheduler.queue.execute(new EventTask(scheduler, request, created, 1));
                            callback.onResult((Throwable) null);
                        }
                    }
                    catch (Exception e) {
                        // Failures in lookup, create or execute are logged and handed to the
                        // callback, and run() returns normally.
                        logger.warning("Error scheduling event " + e.getMessage());
                        callback.onResult(e);
                    }
                    return;
                }
                case 1: {
                    Game game = (Game) this.first;
                    ConnectionSession session = (ConnectionSession) this.second;
                    DisplayTracker tracker = (DisplayTracker) this.third;
                    FramegenCapture capture = (FramegenCapture) this.fourth;
                    // Acts only if all three game fields still reference these objects, so a task
                    // left over from an earlier session does nothing.
                    if (game.framegenRenderer == session && game.framegenSession == tracker && game.decoder == capture) {
                        session.close();
                        game.tryReleaseFramegen();
                        if (game.connectionCallbackHandler != null) {
                            game.getConnectionCallbackHandler().cancel();
                        }
                    }
                    return;
                }
                case 2: {
                    Game game = (Game) this.first;
                    ConfigHolder2 holder = (ConfigHolder2) this.second;
                    Result result = (Result) this.third;
                    ScaleDialog prompt = (ScaleDialog) this.fourth;
                    // These guards drop the result if the query is no longer active, belongs to
                    // another holder, or the activity is finishing or destroyed, so the prompt is
                    // not touched on a dead screen.
                    if (!game.scaleQueryActive) return;
                    if (game.scaleQueryHolder != holder) return;
                    if (game.isFinishing()) return;
                    if (game.isDestroyed()) return;
                    Object v = result.value;
                    // A non-null throwable means the query failed; otherwise v is a
                    // DisplayScaleInfo.
                    Throwable throwable = Result.exceptionOf(v);
                    if (throwable != null) {
                        String warning = "Windows quality-panel scale query failed: " + throwable.getMessage();
                        LogHolder.LOGGER.warning(warning);
                        // Unsupported hosts are skipped silently instead of showing an error
                        Throwable cause = throwable;
                        // Walks the whole cause chain: RetryableException, FileNotFoundException,
                        // or HostUnreachableException with code 404 or 501 anywhere in it
                        // dismisses the prompt. For example an IOException caused by a
                        // HostUnreachableException with code 501 is dismissed silently.
                        while (cause != null) {
                            if (cause instanceof RetryableException || cause instanceof FileNotFoundException) {
                                prompt.dismiss();
                                return;
                            }
                            if (cause instanceof HostUnreachableException) {
                                int code = ((HostUnreachableException) cause).errorCode;
                                if (code == 404 || code == 501) {
                                    prompt.dismiss();
                                    return;
                                }
                            }
                            cause = cause.getCause();
                        }
                        // Any other failure shows an error that uses the exception message, or
                        // "Unknown error" when getMessage() is null.
                        String title = game.getString(R.string.ssk_windows_scale_title);
                        String message = throwable.getMessage();
                        String text = game.getString(R.string.ssk_windows_scale_failed,
                                message == null ? "Unknown error" : message);
                        prompt.showError(title, text);
                        return;
                    }
                    DisplayScaleInfo query = (DisplayScaleInfo) v;
                    // Only a ready query with at least one option reaches applyScaleChoice.
                    if (!query.ready || ((Collection) query.options).isEmpty()) {
                        prompt.dismiss();
                        return;
                    }
                    game.applyScaleChoice(holder, prompt, query);
                    return;
                }
                case 3: {
                    ConfigHolder2 holder = (ConfigHolder2) this.first;
                    TaggedHolder listener = (TaggedHolder) this.second;
                    ConnectionSession sessionInfo = (ConnectionSession) this.third;
                    AudioRenderer audioRenderer = (AudioRenderer) this.fourth;
                    holder.config.listener = listener;
                    ConnectionSession session = (ConnectionSession) sessionInfo;
                    // Builds the capability mask from the slice count, then ORs 2 for AVC RFI, 4
                    // for HEVC RFI, 0x40 for AV1 RFI and 1 for direct submit. For example with
                    // avcRfi and directSubmit set and the others clear, the result is the slice
                    // bits | 2 | 1.
                    int capabilities = MoonBridge.CAPABILITY_SLICES_PER_FRAME(session.sliceCount);
                    if (session.avcRfi) {
                        capabilities |= 2;
                    }
                    if (session.hevcRfi) {
                        capabilities |= 4;
                    }
                    if (session.av1Rfi) {
                        capabilities |= 0x40;
                    }
                    holder.config.capabilities = session.directSubmit ? capabilities | 1 : capabilities;
                    String appName = holder.config.getSettings().streamConfig.appName;
                    ((TaggedHolder) holder.config.getListener()).showMessage(appName);
                    try {
                        // ensureRunning is checked both before and after startApp; a false from
                        // startApp reports testConnectivity(appName, 0, 0) and returns before any
                        // native connection is started.
                        holder.ensureRunning();
                        // The elapsedRealtime results here and below are discarded.
                        SystemClock.elapsedRealtime();
                        boolean started;
                        try {
                            started = holder.startApp();
                        } finally {
                            SystemClock.elapsedRealtime();
                        }
                        if (!started) {
                            ((TaggedHolder) holder.config.getListener()).testConnectivity(appName, 0, 0);
                            return;
                        }
                        holder.ensureRunning();
                        holder.applySession(sessionInfo);
                        ((TaggedHolder) holder.config.getListener()).endSession(appName);
                    }
                    catch (Exception e) {
                        // Maps failures to testConnectivity arguments: HostUnreachableException
                        // passes its error code as the third value, XmlPullParserException or
                        // IOException passes 3 as the second, and InterruptedException passes 0
                        // and 0; anything else is rethrown.
                        if (e instanceof HostUnreachableException) {
                            HostUnreachableException failure = (HostUnreachableException) e;
                            failure.printStackTrace();
                            ((TaggedHolder) holder.config.getListener()).postToUi(failure.getMessage());
                            ((TaggedHolder) holder.config.getListener()).testConnectivity(appName, 0, failure.errorCode);
                            return;
                        }
                        if (e instanceof XmlPullParserException || e instanceof IOException) {
                            e.printStackTrace();
                            String message = e.getMessage();
                            ((TaggedHolder) holder.config.getListener()).postToUi(message == null ? "" : message);
                            ((TaggedHolder) holder.config.getListener()).testConnectivity(appName, 3, 0);
                            return;
                        }
                        if (e instanceof InterruptedException) {
                            ((TaggedHolder) holder.config.getListener()).postToUi("Connection interrupted");
                            ((TaggedHolder) holder.config.getListener()).testConnectivity(appName, 0, 0);
                            return;
                        }
                        throw e;
                    }
                    finally {
                        // Runs on every exit from the try, including the early returns and the
                        // rethrow, so pendingStart is always cleared.
                        holder.pendingStart.set(null);
                    }
                    // 16 bytes with riKeyId written big-endian into the first four and the
                    // remaining twelve left zero; the array is passed to startConnection after the
                    // encoded key.
                    ByteBuffer index = ByteBuffer.allocate(16);
                    index.putInt(holder.config.riKeyId);
                    Semaphore semaphore;
                    try {
                        SystemClock.elapsedRealtime();
                        // The semaphore is static, so the permit is shared by every ConfigHolder2;
                        // an interrupted wait reports a failure and returns without holding a
                        // permit.
                        semaphore = ConfigHolder2.connectionSemaphore;
                        semaphore.acquire();
                        SystemClock.elapsedRealtime();
                    }
                    catch (InterruptedException interruptedException) {
                        String message = interruptedException.getMessage();
                        ((TaggedHolder) holder.config.getListener()).postToUi(message == null ? "" : message);
                        ((TaggedHolder) holder.config.getListener()).testConnectivity(appName, 0, 0);
                        return;
                    }
                    // If lifecycle.begin() refuses, the permit just acquired is handed back before
                    // returning.
                    if (!holder.lifecycle.begin()) {
                        semaphore.release();
                        return;
                    }
                    // Holding the MoonBridge class monitor serializes bridge setup and
                    // startConnection with any other code that locks the same class.
                    synchronized (MoonBridge.class) {
                        // A stop that arrived while waiting skips the native start; the permit is
                        // released only when end() returns true.
                        if (holder.lifecycle.stopped) {
                            if (holder.lifecycle.end()) {
                                semaphore.release();
                            }
                        } else {
                            // The bridge is given the session, audio renderer and callbacks
                            // wrapping the listener and holder before the native start.
                            MoonBridge.setupBridge(sessionInfo, audioRenderer, new BridgeCallbacks(listener, holder));
                            SystemClock.elapsedRealtime();
                            int err;
                            try {
                                err = MoonBridge.startConnection(holder.config.getServerAddress().hostName,
                                        holder.config.serverAppVersion, holder.config.serverGfeVersion,
                                        holder.config.rtspSessionUrl, holder.config.serverCodecModeSupport,
                                        holder.config.negotiatedWidth, holder.config.negotiatedHeight,
                                        holder.config.getSettings().refreshRate, holder.config.getSettings().bitrate,
                                        holder.config.negotiatedPacketSize, holder.config.negotiatedRemoteStreaming,
                                        holder.config.getSettings().audioConfig.toInt(),
                                        holder.config.getSettings().videoFormats,
                                        holder.config.getSettings().scaledRefresh,
                                        holder.config.riKey.getEncoded(), index.array(),
                                        holder.config.capabilities, holder.config.getSettings().colorFormat,
                                        holder.config.getSettings().colorRange, holder.config.getSettings().hdrMode,
                                        holder.config.getSettings().lowLatency, holder.config.getSettings().enableMic,
                                        holder.config.getSettings().micBitrate, 0);
                            } finally {
                                SystemClock.elapsedRealtime();
                            }
                            // A non-zero err means the start failed, and the permit is released
                            // only if end() returns true; on success (0) it is not released here.
                            if (err != 0 && holder.lifecycle.end()) {
                                semaphore.release();
                            }
                        }
                    }
                    return;
                }
                case 4: {
                    this.connectAndStream();
                    return;
                }
                default: {
                    PcHost computer = (PcHost) this.first;
                    SleepHelper sleepHelper = (SleepHelper) this.second;
                    Activity activity = (Activity) this.third;
                    StreamConfig appObject = (StreamConfig) this.fourth;
                    String message;
                    try {
                        HostAddress currentAddress = computer.activeAddress;
                        // A missing address throws IOException, which the generic catch below
                        // turns into its message.
                        if (currentAddress == null) {
                            throw new IOException("No active address for " + computer.name);
                        }
                        HostConnection client = new HostConnection(currentAddress, computer.port, sleepHelper.clientId(), "", computer.serverCert, Dispatcher.cryptoProvider(activity));
                        // quit() picks the success or failure string, followed by a space and the
                        // app name.
                        if (client.quit()) {
                            message = activity.getResources().getString(R.string.applist_quit_success) + " " + appObject.appName;
                        } else {
                            message = activity.getResources().getString(R.string.applist_quit_fail) + " " + appObject.appName;
                        }
                    }
                    catch (HostUnreachableException e) {
                        int code = e.errorCode;
                        // Code 599 gets an explanatory message; other codes use the exception's
                        // own message.
                        if (code == 599) {
                            message = "This session wasn't started by this device, so it cannot be quit. End streaming on " + "the original device or the PC itself. (Error code: " + code + ")";
                        } else {
                            message = e.getMessage();
                        }
                    }
                    catch (UnknownHostException e) {
                        message = activity.getResources().getString(R.string.error_unknown_host);
                    }
                    catch (FileNotFoundException e) {
                        message = activity.getResources().getString(R.string.error_404);
                    }
                    catch (Exception e) {
                        // UnknownHostException and FileNotFoundException are IOExceptions but are
                        // caught earlier with their own strings. Other IOException or
                        // XmlPullParserException failures show their message or an empty string,
                        // InterruptedException gets a fixed string, and anything else is rethrown.
                        if (!(e instanceof IOException) && !(e instanceof XmlPullParserException)) {
                            if (e instanceof InterruptedException) {
                                message = activity.getResources().getString(R.string.error_interrupted);
                            } else {
                                throw e;
                            }
                        } else {
                            String string = e.getMessage();
                            if (string == null) {
                                string = "";
                            }
                            e.printStackTrace();
                            message = string;
                        }
                    }
                    // Every path except the rethrow ends here, posting the message to the UI
                    // thread as a MessagePost of kind 7.
                    activity.runOnUiThread(new MessagePost(activity, 7, message));
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast is not checked at run time and the original throwable
        // propagates unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
