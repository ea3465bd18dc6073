/*
 * Bundles many small deferred actions into one Runnable: a numeric kind picks the branch in run,
 * and three untyped slots carry that branch's inputs, cast back to the expected types when used.
 * Callers build an instance and post or execute it on a thread, handler or executor. Many branches
 * first check that the game, session, queue, waiter or panel they were built for is still current,
 * and return quietly otherwise. Some branches chain further work by building new tasks of this
 * class, such as kind 21 handing its result to kind 22 and kind 18 building a kind 17 retry, while
 * private helpers serve the queued-request, emoji-font and host-sleep kinds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.limelight.AppView;
import com.limelight.Game;
import com.limelight.PcView;
import com.limelight.cyberpalm.R;
import com.limelight.preferences.StreamSettings;
import com.limelight.terminal.CyberPalmTerminalActivity;
import com.limelight.ui.StreamView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances are immutable: the kind and the three slots are set once by a constructor and only
 * read by run.
 */
public final class ActionTask implements Runnable {
    /**
     * Selects the branch of run; values 0 through 27 have their own cases, and any other value
     * falls to the update branch.
     */
    public final int kind;
    /**
     * The three slots hold different types per kind; each branch casts them back, so a slot filled
     * with the wrong type fails with a ClassCastException when run reaches it.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Fixes kind 13: the game, the renderer session and the optional frame value fill the first,
     * second and third slots.
     */
    public ActionTask(Game firstArg, ConnectionSession secondArg, long timeout, Integer thirdArg) {
        this.kind = 13;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes kind 6, with the connection, command and text filling the slots in that order.
     */
    public ActionTask(CyberPalmTerminalActivity activity, HostConnection connection, TerminalCommand command, String text) {
        this.kind = 6;
        this.firstArg = connection;
        this.secondArg = command;
        this.thirdArg = text;
    }

    /**
     * General constructor for the other kinds; the caller must pass arguments whose types match
     * what that kind's case casts them to, e.g. kind 17 expects a session, a name and a callback.
     */
    public ActionTask(Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes kind 7; the view goes to the first slot and the host to the second, matching how case
     * 7 reads them.
     */
    public ActionTask(ViewHost host, View view, Finisher finisher) {
        this.kind = 7;
        this.secondArg = host;
        this.firstArg = view;
        this.thirdArg = finisher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskKind = this.kind;
        Object item = null;
        switch (taskKind) {
            case 0:
                View view = (View) this.firstArg;
                RecyclerView recycler = (RecyclerView) this.secondArg;
                AppView appView = (AppView) this.thirdArg;
                // Acts only if the view still has focus when this runs, since focus may have moved
                // after the task was posted.
                if (view.hasFocus()) {
                    recycler.getClass();
                    RecyclerView.ViewHolder viewHolder = recycler.findContainingViewHolder(view);
                    // Position stays -1 when the view sits in no holder of this recycler, and the
                    // next check rejects it.
                    int position = -1;
                    if (viewHolder != null) {
                        position = viewHolder.getAdapterPosition();
                    }
                    if (position >= 0) {
                        AppGridAdapter adapter = appView.appGridAdapter;
                        // Bounds check against the adapter's item count, taken as 0 with no
                        // adapter; e.g. position 5 with 5 items is ignored.
                        if (position < (adapter != null ? adapter.items.size() : 0)) {
                            AppGridAdapter adapter2 = appView.appGridAdapter;
                            if (adapter2 != null) {
                                item = adapter2.getItem(position);
                            }
                            item.getClass();
                            appView.selectItem(position, (AppEntry) item);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SessionCloser closer = (SessionCloser) this.firstArg;
                ConfigHolder2 factory = (ConfigHolder2) this.secondArg;
                String name = (String) this.thirdArg;
                Game game = closer.game;
                // Skipped when the factory is no longer the game's active input, so a stale
                // connection attempt cannot update the progress UI.
                if (game.isActiveInput(factory)) {
                    ConnectionWaiter waiter = game.connectionUi;
                    if (waiter != null) {
                        // Message is the starting-connection resource text, one space, then the
                        // name.
                        final String s = MessageFormatter.concatAll(game.getResources().getString(R.string.conn_starting), " ", name);
                        final Activity activity = waiter.activity;
                        if (!activity.isFinishing()) {
                            // The text update goes to the waiter's activity UI thread as a kind-20
                            // DispatchRunnable, and is skipped once that activity is finishing.
                            activity.runOnUiThread(new DispatchRunnable(waiter, 20, s));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                SessionCloser closer2 = (SessionCloser) this.firstArg;
                ConfigHolder2 factory2 = (ConfigHolder2) this.secondArg;
                ConnectionWaiter waiter2 = (ConnectionWaiter) this.thirdArg;
                Game game2 = closer2.game;
                // Hides only the waiter this task was created for; if the game has moved to
                // another waiter or input, that newer UI is left alone.
                if (game2.isActiveInput(factory2) && game2.connectionUi == waiter2) {
                    waiter2.hide();
                    // Clearing the field lets later progress updates see that no waiter is
                    // showing.
                    game2.connectionUi = null;
                    return;
                }
                return;
            case 3:
                // Starts as 1 and is cleared if any of the checks under the lock fails.
                int deliver = 1;
                RequestQueue queue = (RequestQueue) this.firstArg;
                EventSink sink = (EventSink) this.secondArg;
                QueueSnapshot update = (QueueSnapshot) this.thirdArg;
                // Closed state, generation and listener membership are read together under the
                // queue lock, so an update from an earlier generation or for a removed sink is
                // dropped.
                synchronized (queue.lock) {
                    if (queue.closed || update.generation != queue.generation || !queue.listeners.contains(sink)) {
                        deliver = 0;
                    }
                }
                if (deliver != 0) {
                    // Delivery happens after the lock is released, so the sink's code runs without
                    // holding the queue lock.
                    sink.invoke(update);
                    return;
                }
                return;
            case 4:
                connectAndRun();
                return;
            case 5:
                notifyDropped();
                return;
            case 6:
                HostConnection connection = (HostConnection) this.firstArg;
                TerminalCommand command = (TerminalCommand) this.secondArg;
                String text = (String) this.thirdArg;
                int unusedCode = CyberPalmTerminalActivity.stateCode;
                try {
                    // Any throwable from send is swallowed and the task just ends.
                    connection.send(command, text);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            case 7:
                ViewHost host = (ViewHost) this.secondArg;
                View view2 = (View) this.firstArg;
                Finisher finisher = (Finisher) this.thirdArg;
                // The container's transition for the view is ended first, and only then is the
                // finisher told.
                host.container.endViewTransition(view2);
                finisher.finish();
                return;
            case 8:
                initEmojiCompat();
                return;
            case 9:
                ConnectionWaiter waiter3 = (ConnectionWaiter) this.firstArg;
                String title = (String) this.secondArg;
                String subtitle = (String) this.thirdArg;
                boolean shown = waiter3.shown;
                View overlay = (View) waiter3.overlayView;
                // Everything below runs only on the first show; a waiter already marked shown
                // keeps its texts and tip.
                if (!shown) {
                    ((TextView) waiter3.titleView).setText(title);
                    ((TextView) waiter3.subtitleView).setText(subtitle);
                    String[] tips = (String[]) waiter3.tips;
                    // Picks one tip uniformly: nextInt(length) returns 0 to length-1, so the tips
                    // array must be non-empty.
                    String s2 = tips[((Random) waiter3.random).nextInt(tips.length)];
                    ((TextView) waiter3.tipView).setText(s2);
                    // Adds the overlay only when it has no parent, so repeated shows never add it
                    // twice.
                    if (overlay.getParent() == null) {
                        ((ViewGroup) waiter3.container).addView(overlay);
                    }
                    overlay.setVisibility(0);
                    waiter3.shown = true;
                    StreamConfig config = (StreamConfig) waiter3.streamConfig;
                    PcHost host2 = (PcHost) waiter3.host;
                    if (host2 != null) {
                        // A poster already cached for this host and stream config is shown at
                        // once, with no loading.
                        PosterCache cache = (PosterCache) PosterCache.instance.getValue();
                        String key = PosterCache.cacheKey(host2, config);
                        Bitmap bitmap = (Bitmap) cache.bitmaps.get(key);
                        if (bitmap != null) {
                            waiter3.showPoster(bitmap);
                            return;
                        }
                        // Without a cached poster one is fetched on a new named thread, which
                        // needs the host's base URL; with none, no poster is shown.
                        String url = host2.baseUrl;
                        if (url != null) {
                            int displayId = config.appId;
                            Context context = waiter3.activity.getApplicationContext();
                            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                            // Target width is the larger screen dimension capped at 1920: a
                            // 2400x1080 screen gives 1920, a 1280x720 screen gives 1280.
                            int max = Math.max(metrics.widthPixels, metrics.heightPixels);
                            int targetWidth = max > 1920 ? 1920 : max;
                            new Thread(new OverlayPosterLoader(context, url, displayId, targetWidth, host2, config, waiter3), "OverlayPosterLoader").start();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 10:
                // Handles a scheduled reconnect of the secondary stream: it first drops the game's
                // pending-runnable reference if it is this task's runnable, then decides whether
                // the lower stream should be rebuilt.
                StreamState waitingFirst = StreamState.WAITING_FIRST_FRAME;
                StreamState reconnecting = StreamState.RECONNECTING;
                StreamState terminated = StreamState.TRANSPORT_TERMINATED;
                Game game3 = (Game) this.firstArg;
                TaskHolder holder = (TaskHolder) this.secondArg;
                SessionInfo info = (SessionInfo) this.thirdArg;
                // The info's start value is compared with render session ids below to tell whether
                // a newer session has begun.
                long infoSessionId = info.startedAt;
                Runnable runnable = game3.pendingRunnable;
                TransportState transport = game3.bitrateTracker;
                Object held = holder.value;
                // The holder must have been filled with the runnable before this task runs.
                if (held == null) {
                    Checks.throwUninitialized("runnable");
                    throw null;
                }
                // Cleared only if the game still points at this runnable, so a newer scheduled
                // runnable is not forgotten.
                if (runnable == ((Runnable) held)) {
                    game3.pendingRunnable = null;
                }
                // A session that no longer matches only releases the transport's hold on the info.
                if (!game3.matchesSecondarySession(info)) {
                    transport.release(info);
                    return;
                }
                long sessionId = game3.renderSessionId;
                // sameFrame is 1 when the render session is still the one the info started with,
                // the current surface is the active one and decoding has not begun; any difference
                // makes it 0.
                int sameFrame = (sessionId != infoSessionId || game3.currentSurface != game3.activeSurface || game3.decodeStarted) ? 0 : 1;
                boolean inForeground = game3.activeInForeground;
                boolean sessionCurrent = game3.isSurfaceValid(sessionId);
                long latestSessionId = game3.renderSessionId;
                transport.getClass();
                ReconnectAction action = ReconnectAction.STALE;
                // The action stays STALE unless the transport matches this info and its pending
                // entry has the same id; in the other two outcomes the transport's hold on the
                // info is released first.
                if (transport.matches(info) && transport.pending != null && transport.pending.id == info.id) {
                    // RUN needs the activity in the foreground, a valid surface for the session,
                    // and either a newer render session since the info started or the same frame
                    // still waiting.
                    if (inForeground && sessionCurrent && (latestSessionId > infoSessionId || sameFrame != 0)) {
                        transport.release(info);
                        action = ReconnectAction.RUN;
                    } else {
                        transport.release(info);
                        action = ReconnectAction.RETAIN_PENDING;
                    }
                }
                int ordinal = action.ordinal();
                // Only ordinal 0 goes on toward a reconnect; ordinals 1 and 2 end here, and any
                // other value is treated as unreachable.
                if (ordinal != 0) {
                    if (ordinal != 1 && ordinal != 2) {
                        Assertions.unreachable();
                    }
                } else {
                    ConnectionState state = game3.connectionState;
                    // Reconnects only from a terminated state on an active connection whose
                    // session and surface still match; the state moves to reconnecting before the
                    // attempt.
                    if (game3.matchesSecondarySession(info) && game3.isSurfaceValid(game3.renderSessionId) && state.active && state.state == terminated) {
                        state.state = reconnecting;
                        if (game3.matchesSecondarySession(info) && transport.matches(info)) {
                            int attempts = transport.attempts;
                            // At most two attempts per transport: attempts 0 and 1 are allowed and
                            // bumped to 1 and 2, after which this branch does nothing.
                            if (attempts < 2) {
                                transport.attempts = attempts + 1;
                                try {
                                    // Fresh flags and a torn-down session come first, then
                                    // surfaceChanged with the stream view's size rebuilds the
                                    // stream on the existing surface holder.
                                    game3.sessionFlags = new ReadyFlag();
                                    game3.tearDownSession();
                                    game3.connectionStarted = false;
                                    game3.streamActive = false;
                                    SurfaceHolder surfaceHolder = game3.surfaceHolder;
                                    if (surfaceHolder != null) {
                                        game3.surfaceChanged(surfaceHolder, 0, game3.getStreamView().getWidth(), game3.getStreamView().getHeight());
                                        if (game3.matchesSecondarySession(info) && state.state == reconnecting) {
                                            // Success moves the state to waiting for the first
                                            // frame, but only if neither the session nor the state
                                            // changed during the rebuild.
                                            state.state = waitingFirst;
                                            return;
                                        }
                                        return;
                                    }
                                    // A missing surface holder becomes an exception so it takes
                                    // the same failure path below.
                                    throw new IllegalStateException("Thor lower surface disappeared");
                                } catch (Exception failure) {
                                    if (game3.matchesSecondarySession(info)) {
                                        // Failure resets an in-progress state to terminated, then
                                        // either reports a dual-stream failure, once the transport
                                        // no longer matches or both attempts are used, or
                                        // schedules another attempt.
                                        if (state.state == reconnecting || state.state == waitingFirst) {
                                            state.state = terminated;
                                        }
                                        if (!transport.matches(info) || transport.attempts >= 2) {
                                            if (game3.matchesSecondarySession(info)) {
                                                game3.reportDualStreamFailure("lower reconnect failed: " + failure.getMessage());
                                            }
                                        } else if (game3.matchesSecondarySession(info)) {
                                            game3.scheduleReconnectAttempt();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            case 11:
                Game game4 = (Game) this.firstArg;
                ConfigHolder2 factory3 = (ConfigHolder2) this.secondArg;
                View view3 = (StreamView) this.thirdArg;
                // All guards must hold: still preparing, same connection, stream active, activity
                // alive, view attached and still the active stream view.
                if (game4.isPreparing && game4.connection == factory3 && game4.streamActive && !game4.isFinishing() && !game4.isDestroyed() && view3.isAttachedToWindow() && game4.getActiveStreamView() == view3) {
                    // Clearing isPreparing makes this keyboard request happen once per
                    // preparation.
                    game4.isPreparing = false;
                    view3.requestFocus();
                    Object systemService = game4.getSystemService("input_method");
                    systemService.getClass();
                    InputMethodManager manager = (InputMethodManager) systemService;
                    // Input is restarted on the view before the keyboard is shown with flag 1,
                    // InputMethodManager.SHOW_IMPLICIT.
                    manager.restartInput(view3);
                    manager.showSoftInput(view3, 1);
                    return;
                }
                return;
            case 12:
                View view4 = (StreamView) this.firstArg;
                Game game5 = (Game) this.secondArg;
                InputMethodManager manager2 = (InputMethodManager) this.thirdArg;
                Set set = Game.ignoredStatusCodes;
                // Same keyboard request as kind 11 but without the preparing and connection
                // checks; only an attached view that is still the active stream view gets focus.
                if (view4.isAttachedToWindow() && game5.getActiveStreamView() == view4) {
                    view4.requestFocus();
                    manager2.restartInput(view4);
                    manager2.showSoftInput(view4, 1);
                    return;
                }
                return;
            case 13:
                Game game6 = (Game) this.firstArg;
                ConnectionSession session = (ConnectionSession) this.secondArg;
                Integer frame = (Integer) this.thirdArg;
                // Acts only while this session is both the video renderer and the active renderer
                // and the activity is alive.
                if (game6.videoRenderer == session && game6.activeRenderer == session && !game6.isFinishing() && !game6.isDestroyed()) {
                    if (frame != null) {
                        // Masking keeps the low 32 bits as an unsigned value: a frame of -1
                        // becomes 4294967295.
                        game6.frameDeadline = frame.intValue() & 4294967295L;
                    }
                    long fenceSeq = game6.awaitedFenceSeq;
                    // A negative sequence means no fence is awaited.
                    if (fenceSeq >= 0) {
                        long deadline = game6.frameDeadline;
                        long lastFrame = game6.lastFrameTime;
                        // 32-bit wrap-around comparison: deadline is not behind the last frame
                        if (deadline >= 0 && lastFrame >= 0 && (4294967295L & (deadline - lastFrame)) < 2147483648L) {
                            // Worked case for the check above: deadline 5 and last frame
                            // 4294967290 give (5 - 4294967290) masked to 11, below 2147483648, so
                            // the deadline counts as ahead after wrap-around and the fence
                            // finishes.
                            game6.finishFence(fenceSeq);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 14:
                Game game7 = (Game) this.firstArg;
                ConnectionSession session2 = (ConnectionSession) this.secondArg;
                ConnectionSink sink2 = (ConnectionSink) this.thirdArg;
                // Ignored unless the session is still the game's video renderer and the activity
                // is alive.
                if (game7.videoRenderer == session2 && !game7.isFinishing() && !game7.isDestroyed()) {
                    // The sink is stored first so later work sees it, and any panel gets the
                    // sink's primary and secondary values.
                    game7.connectionSink = sink2;
                    SecondScreenPanel2 panel = game7.cursorHider;
                    if (panel != null) {
                        panel.applySink(sink2.primary, sink2.secondary);
                    }
                    if (game7.streamView != null && !game7.isFinishing() && !game7.isDestroyed()) {
                        SecondScreenPanel2 panel2 = game7.cursorHider;
                        // Surface resizing is skipped while the panel is showing; otherwise the
                        // size is re-applied, the frame flag cleared and a kind-9 DelayedTask
                        // posted to the stream view.
                        if (panel2 == null || !panel2.isShowing()) {
                            SurfaceSize size = game7.getSurfaceSize();
                            game7.updateSurfaceSize(size.width, size.height, false);
                            game7.setFrameFlag(false);
                            game7.getStreamView().post(new DelayedTask(9, game7));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 15:
                Game game8 = (Game) this.firstArg;
                ConfigHolder2 factory4 = (ConfigHolder2) this.secondArg;
                String text2 = (String) this.thirdArg;
                if (game8.isActiveInput(factory4)) {
                    // Long toast, duration 1, shown only while the factory is still the active
                    // input.
                    Toast.makeText(game8, text2, 1).show();
                    return;
                }
                return;
            case 16:
                IperfRunner runner = (IperfRunner) this.firstArg;
                Button start = (Button) this.secondArg;
                Button stop = (Button) this.thirdArg;
                try {
                    // Arguments read from the runner become the command list, which is echoed to
                    // the output before the process starts; stderr is merged into stdout so one
                    // reader sees both.
                    ArrayList list = runner.buildCommand(runner.readArguments());
                    runner.appendOutput(runner.activity.getString(R.string.iperf_output_executing, TextUtils.join(" ", list)) + "\n\n");
                    ProcessBuilder builder = new ProcessBuilder(list);
                    builder.redirectErrorStream(true);
                    runner.process = builder.start();
                    Process process = runner.process;
                    process.getClass();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    try {
                        // Each line is kept raw in outputLines and appended in formatted form; the
                        // loop ends when the process's output stream reaches its end.
                        while (true) {
                            String line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            runner.outputLines.add(line);
                            runner.appendOutput(runner.formatLine(line) + "\n");
                        }
                    } catch (Throwable readError) {
                        // On a read failure the reader is closed with that error passed along,
                        // then the error is rethrown to the outer handlers.
                        Closer.closeFinally(reader, readError);
                        throw readError;
                    }
                    Closer.closeFinally(reader, null);
                    Process process2 = runner.process;
                    process2.getClass();
                    // waitFor blocks until the process exits, and its exit code goes into the
                    // completion message before onComplete.
                    int waitFor = process2.waitFor();
                    runner.appendOutput("\n" + runner.activity.getString(R.string.iperf_output_complete_exit_code, Integer.valueOf(waitFor)) + "\n");
                    runner.onComplete();
                } catch (IOException ioError) {
                    ioError.printStackTrace();
                    runner.appendOutput("\n" + runner.activity.getString(R.string.iperf_error_with_hint, ioError.getMessage()) + "\n");
                } catch (InterruptedException interrupted) {
                    // Restores the thread's interrupt flag, which catching InterruptedException
                    // cleared.
                    Thread.currentThread().interrupt();
                    runner.appendOutput("\n" + runner.activity.getString(R.string.iperf_interrupted) + "\n");
                } finally {
                    // Runs on every outcome, uncaught runtime exceptions included: the process
                    // reference is cleared and a ResultPoster on the UI thread gets the start and
                    // stop buttons.
                    runner.process = null;
                    runner.activity.runOnUiThread(new ResultPoster(1, start, stop, runner, true));
                }
                return;
            case 17:
                // Delegates failure handling for the session, name and callback; kind 18 builds
                // tasks of this kind as retries.
                ConnectionSession.handleFailure((ConnectionSession) this.firstArg, (String) this.secondArg, (Callback5) this.thirdArg);
                return;
            case 18:
                ConnectionSession session3 = (ConnectionSession) this.firstArg;
                ProfileKey key2 = (ProfileKey) this.secondArg;
                String name2 = (String) this.thirdArg;
                Object obj = key2.callback;
                obj.getClass();
                Callback5 callback = (Callback5) obj;
                // Retry name gets a suffix: a name "probe" becomes "probe retry".
                String retryName = name2.concat(" retry");
                ActionTask retry = new ActionTask(session3, retryName, callback, 17);
                Handler sessionHandler = session3.handler;
                // Posted to the session's handler when it has one, otherwise run inline on the
                // current thread.
                if (sessionHandler != null) {
                    sessionHandler.post(retry);
                } else {
                    retry.run();
                }
                return;
            case 19:
                ((SurfaceTarget) this.firstArg).attach((Surface) this.secondArg, ((Result2) this.thirdArg).params);
                return;
            case 20:
                MicPermissionHelper helper = (MicPermissionHelper) this.firstArg;
                MicStreamer session4 = (MicStreamer) this.secondArg;
                MicrophoneStopReason state2 = (MicrophoneStopReason) this.thirdArg;
                // Only the streamer the helper still owns may clear it, so a late stop from an
                // older streamer is ignored.
                if (helper.session == session4) {
                    helper.session = null;
                    helper.release();
                    Context context2 = helper.context;
                    // Ordinal 0 maps to the capture-stopped message and 1 to the transport-failed
                    // message; other values are treated as unreachable.
                    int ordinal2 = state2.ordinal();
                    int messageId;
                    if (ordinal2 != 0) {
                        if (ordinal2 != 1) {
                            Assertions.unreachable();
                            return;
                        }
                        messageId = R.string.mic_transport_failed;
                    } else {
                        messageId = R.string.mic_capture_stopped;
                    }
                    String string = context2.getString(messageId);
                    string.getClass();
                    helper.showMessage(string);
                    return;
                }
                return;
            case 21:
                ConfigHolder2 factory5 = (ConfigHolder2) this.firstArg;
                EventSink sink3 = (EventSink) this.secondArg;
                EventSink handler = (EventSink) this.thirdArg;
                HostConnection connection2 = null;
                Object result = null;
                try {
                    // The stopping flag is checked before opening and again after publishing the
                    // connection, so a stop requested during open still closes it.
                    if (factory5.stopping.get()) {
                        throw new InterruptedException("Windows display connection is stopping");
                    }
                    connection2 = factory5.open();
                    factory5.activeConnection.set(connection2);
                    // A closed dispatcher counts as stopping as well.
                    if (factory5.stopping.get() || factory5.dispatcher.closed) {
                        AtomicReference atomicReference = factory5.activeConnection;
                        // If this task still owns the published reference it clears it and closes
                        // the connection; if another party already replaced it, closing is left to
                        // them; either way the stop becomes an exception, which the catch below
                        // turns into an ErrorResult.
                        while (true) {
                            if (atomicReference.compareAndSet(connection2, null)) {
                                connection2.close();
                                throw new InterruptedException("Windows display connection is stopping");
                            } else if (atomicReference.get() != connection2) {
                                throw new InterruptedException("Windows display connection is stopping");
                            }
                        }
                    } else {
                        result = sink3.invoke(connection2);
                    }
                } catch (Throwable thrown) {
                    // Every failure, the stopping exceptions above included, is carried on as an
                    // ErrorResult value instead of propagating.
                    result = new ErrorResult(thrown);
                } finally {
                    if (connection2 != null) {
                        AtomicReference atomicReference2 = factory5.activeConnection;
                        // Clears the published reference only while it still holds this
                        // connection, so a newer one set elsewhere stays.
                        while (!atomicReference2.compareAndSet(connection2, null) && atomicReference2.get() == connection2) {
                        }
                    }
                }
                Context appContext = factory5.context;
                // On API 28 and up the context's main executor is used; older versions wrap a
                // Handler bound to the main looper instead.
                Executor executor = Build.VERSION.SDK_INT >= 28 ? ExecutorProvider.mainExecutor(appContext) : new HandlerExecutor(0, new Handler(appContext.getMainLooper()));
                executor.execute(new ActionTask(factory5, handler, result, 22));
                return;
            case 22:
                ConfigHolder2 factory6 = (ConfigHolder2) this.firstArg;
                EventSink sink4 = (EventSink) this.secondArg;
                Object value = this.thirdArg;
                // The value, a result or an ErrorResult, goes through the dispatcher as a kind-7
                // SwitchTask together with the handler.
                factory6.dispatcher.post(new SwitchTask(factory6, sink4, value, 7));
                return;
            case 23:
                PanelState state3 = (PanelState) this.firstArg;
                SecondScreenPanel2 panel3 = (SecondScreenPanel2) this.secondArg;
                SecondScreenPanel screen = (SecondScreenPanel) this.thirdArg;
                // A switch starts only in phase 1 for an unreleased state not already switching;
                // setting switching first makes repeated runs no-ops.
                if (!state3.released && state3.phase == 1 && !state3.switching) {
                    state3.switching = true;
                    ConfigHolder2 factory7 = panel3.connection;
                    if (factory7 != null) {
                        // Command byte 1 is sent only when the panel has a connection, but the
                        // screen switch happens either way.
                        factory7.sendCommand((byte) 1);
                    }
                    screen.onSwitch();
                    return;
                }
                return;
            case 24:
                sendSleepRequest();
                return;
            case 25:
                StreamSettings.SettingsFragment settings = (StreamSettings.SettingsFragment) this.firstArg;
                Context context3 = (Context) this.secondArg;
                String probeText = (String) this.thirdArg;
                // Settings are refreshed only while the fragment is attached, but the toast below
                // is shown regardless through the passed context.
                if (settings.isAdded()) {
                    settings.refreshSettings();
                    settings.updateSummaries();
                }
                // Text that already starts with the probe's result prefix is shown as is; other
                // text is wrapped in the probe-result string resource.
                if (IntParser.startsWith(probeText, "Lossless.dll 自检结果:", false)) {
                    Toast.makeText(context3, probeText, 1).show();
                    return;
                }
                String n = settings.getString(R.string.toast_framegen_lossless_dll_probe_result, probeText);
                n.getClass();
                Toast.makeText(context3, n, 1).show();
                return;
            case 26:
                StreamSettings.SettingsFragment settings2 = (StreamSettings.SettingsFragment) this.firstArg;
                Object rawResult = this.secondArg;
                Context context4 = (Context) this.thirdArg;
                // Once the fragment is detached nothing happens, not even the failure toast.
                if (settings2.isAdded()) {
                    // rawResult is either an ErrorResult or a ShareInfo; only the second is
                    // applied, and the first is logged and shown as a toast.
                    if (!(rawResult instanceof ErrorResult)) {
                        ShareInfo share = (ShareInfo) rawResult;
                        settings2.crownShare = share;
                        settings2.applyCrownShare(share);
                    }
                    Throwable error = Result.exceptionOf(rawResult);
                    if (error != null) {
                        Log.e("CrownShare", "Failed to import Crown share package from URL", error);
                        Toast.makeText(context4, (int) R.string.toast_crown_share_url_failed, 1).show();
                        return;
                    }
                    return;
                }
                return;
            case 27:
                BooleanHolder holder2 = (BooleanHolder) this.firstArg;
                Bitmap bitmap2 = (Bitmap) this.secondArg;
                EventSink sink5 = (EventSink) this.thirdArg;
                // The holder's flag makes this run once: the bitmap is recycled and the sink called at
                // most one time.
                if (!holder2.value) {
                    holder2.value = true;
                    // Checking isRecycled avoids recycling a bitmap that was already recycled
                    // elsewhere.
                    if (!bitmap2.isRecycled()) {
                        bitmap2.recycle();
                    }
                    sink5.invoke(null);
                    return;
                }
                return;
            default:
                // Every kind without its own case, negatives and values above 27 included, runs
                // the update with the sink, update info and context.
                ApkUpdater.runUpdate((EventSink) this.firstArg, (UpdateInfo) this.secondArg, (Context) this.thirdArg);
                return;
        }
    }

    /**
     * Runs a queued request: skipped if already cancelled, started only if the queue accepts it
     * under its lock, then its connection is opened, stored in the request and handed to the sink.
     */
    private final void connectAndRun() {
        RequestState request = (RequestState) this.firstArg;
        RequestQueue queue = (RequestQueue) this.secondArg;
        EventSink sink = (EventSink) this.thirdArg;
        AtomicBoolean cancelled = request.cancelled;
        if (!cancelled.get()) {
            boolean accepted;
            synchronized (queue.lock) {
                accepted = queue.tryStart(request);
            }
            if (accepted) {
                HostConnection connection;
                ConnectionHandle handle;
                try {
                    ConfigHolder2 factory = (ConfigHolder2) queue.source.factory;
                    connection = factory.open();
                    handle = new ConnectionHandle(connection, factory);
                } catch (Throwable error) {
                    // An open failure completes the request with an ErrorResult, so the failure
                    // reaches the queue's completion.
                    queue.complete(request, new ErrorResult(error));
                    return;
                }
                // Storing the handle before re-checking cancellation lets a cancel that came
                // during open be caught here by aborting the connection.
                request.handle.set(handle);
                if (cancelled.get()) {
                    connection.abort();
                }
                // The sink runs only if the request is still uncancelled and current; its return
                // value, or its thrown error as an ErrorResult, completes the request.
                if (!cancelled.get() && queue.isCurrent(request)) {
                    Object result;
                    try {
                        result = sink.invoke(handle);
                    } catch (Throwable failure) {
                        result = new ErrorResult(failure);
                    }
                    queue.complete(request, result);
                }
            }
        }
    }

    /**
     * Same cancel and tryStart gate as connectAndRun, but on acceptance it only notifies the
     * listener and opens no connection.
     */
    private final void notifyDropped() {
        RequestState request = (RequestState) this.firstArg;
        RequestQueue queue = (RequestQueue) this.secondArg;
        BackListener listener = (BackListener) this.thirdArg;
        if (!request.cancelled.get()) {
            boolean accepted;
            synchronized (queue.lock) {
                accepted = queue.tryStart(request);
            }
            if (accepted) {
                listener.onAccepted();
                return;
            }
        }
    }

    /**
     * Looks up the emoji font provider for the request's context, hands it the executor under its
     * lock, then starts a load that reports through a callback wrapper.
     */
    private final void initEmojiCompat() {
        EmojiInitRequest request = (EmojiInitRequest) this.firstArg;
        MetadataLoaderCallback callback = (MetadataLoaderCallback) this.secondArg;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.thirdArg;
        try {
            EmojiFontProviderInfo info = EmojiFontProviderInfo.find(request.context);
            if (info == null) {
                // A missing provider is thrown into the catch below, so it ends the same way as a
                // load error.
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            EmojiStateHolder holder = (EmojiStateHolder) info.provider;
            synchronized (holder.lock) {
                holder.executor = executor;
            }
            ((EmojiFontProvider) info.provider).load(new EmojiLoadCallback(callback, executor));
        } catch (Throwable t) {
            // Any failure is reported to the callback and the executor is shut down, since no load
            // will use it.
            callback.onFailed(t);
            executor.shutdown();
        }
    }

    /**
     * Asks the host to sleep on the calling thread and posts one user-facing message to the
     * PcView's UI thread as a kind-6 MessagePost.
     */
    private final void sendSleepRequest() {
        Object obj;
        SleepHelper helper = (SleepHelper) this.secondArg;
        PcView view = (PcView) this.thirdArg;
        try {
            try {
                PcHost host = (PcHost) this.firstArg;
                HostAddress address = host.activeAddress;
                if (address == null) {
                    // No active address fails with an IOException naming the host, which ends in
                    // the IOException message branch below.
                    throw new IOException("No active address for " + host.name);
                }
                // The connection uses the active address and port, the helper's client id, an
                // empty string and the host's server certificate; requestSleep's boolean picks the
                // success or failure text.
                obj = new HostConnection(address, host.port, helper.clientId(), "", host.serverCert, Dispatcher.cryptoProvider(view)).requestSleep() ? view.getResources().getString(R.string.pcview_menu_sleep_success) : view.getResources().getString(R.string.pcview_menu_sleep_fail);
                obj.getClass();
            } catch (HostUnreachableException unreachable) {
                obj = unreachable.getMessage();
            } catch (UnknownHostException unknownHost) {
                obj = view.getResources().getString(R.string.error_unknown_host);
                obj.getClass();
            } catch (FileNotFoundException notFound) {
                obj = view.getResources().getString(R.string.error_404);
                obj.getClass();
            } catch (Exception failure) {
                // IOException and XmlPullParserException give their message, or an empty string
                // when it is null; interrupts give the interrupted text; any other exception is
                // rethrown.
                if ((failure instanceof IOException) || (failure instanceof XmlPullParserException)) {
                    String message = failure.getMessage();
                    obj = message == null ? "" : message;
                    failure.printStackTrace();
                } else if (!(failure instanceof InterruptedException)) {
                    throw failure;
                } else {
                    obj = view.getResources().getString(R.string.error_interrupted);
                    obj.getClass();
                }
            }
            // Reached by each handled outcome, so the user sees exactly one message for it.
            view.runOnUiThread(new MessagePost(view, 6, obj));
        } catch (Throwable thrown) {
            // Checked throwables leave this method without a throws clause, through the generic
            // rethrow.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged and
        // no return value is ever produced.
        throw (T) thrown;
    }
}
