/*
 * Delivers the outcome of an asynchronous display operation to the Game activity on whichever
 * thread runs it, and kind selects one of four branches. Kinds 0, 2 and the default first drop the
 * result unless its config holder and requestId are still the game's current session. They then
 * apply a display-mode response, confirm a physical screen switch, or record a mode action, and
 * report failures through toasts or follow-up tasks. Kind 1 attaches a framegen output surface
 * only if the surface, capture and renderer captured at creation still match the game's current
 * ones.
 */
package unnamed;

import android.view.Surface;
import android.widget.Toast;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

public final class DisplayModeTask implements Runnable {

    /**
     * These three slots are untyped, and each branch of run casts them to the types that branch
     * expects.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * 0 handles a display-mode result, 1 attaches a framegen surface, 2 handles a screen switch,
     * and any other value handles a mode action.
     */
    public final int kind;
    /**
     * The generation the task was created for. It is compared with the game's current session or
     * tracker so that late results are ignored.
     */
    public final long requestId;
    public final Game game;

    /**
     * This constructor always produces a kind 1 task.
     */
    public DisplayModeTask(Surface firstArg, FramegenCapture secondArg, Game game, ConnectionSession thirdArg, long requestId) {
        this.kind = 1;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.game = game;
        this.thirdArg = thirdArg;
        this.requestId = requestId;
    }

    /**
     * thirdArg must be a Throwable for kind 0, a MediaItem for kind 2 and a ModeAction for any
     * other kind, matching the casts in run.
     */
    public DisplayModeTask(Game game, ConfigHolder2 configHolder, long requestId, Result result, Object thirdArg, int kind) {
        this.kind = kind;
        this.game = game;
        this.firstArg = configHolder;
        this.requestId = requestId;
        this.secondArg = result;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ConfigHolder2 configHolder = (ConfigHolder2) firstArg;
                Result result = (Result) secondArg;
                Throwable throwable = (Throwable) thirdArg;

                if (!game.isSessionCurrent(configHolder, requestId)) break;

                Object value = result.value;
                // An ErrorResult marks failure, and only a non-error value is cast to
                // DisplayModeResponse.
                DisplayModeResponse displayModeResponse = value instanceof ErrorResult ? null : (DisplayModeResponse) value;
                if (displayModeResponse != null) {
                    game.onRenderTargetReady(configHolder, displayModeResponse);
                    SwitchEnum mediaSession = displayModeResponse.target;
                    if (mediaSession != null) {
                        game.mediaSession = mediaSession;
                    }
                }
                // These steps run for success and failure alike: panels are suspended, hasSurface
                // is cleared and a toast is shown. thirdArg must therefore be non-null, because
                // its message is read below.
                SecondScreenPanel2 cursorHider = game.cursorHider;
                if (cursorHider != null) {
                    cursorHider.suspendPanels();
                }
                game.hasSurface = false;
                // No toast is shown into an activity that is finishing or already destroyed.
                if (!game.isFinishing() && !game.isDestroyed()) {
                    String message = throwable.getMessage();
                    MessageFormatter.showToast(game, R.string.ssk_display_mode_failed, new Object[]{message != null ? message : ""}, game, 0);
                }
                break;
            }
            case 1: {
                Surface surface = (Surface) firstArg;
                FramegenCapture capture = (FramegenCapture) secondArg;
                ConnectionSession conn = (ConnectionSession) thirdArg;
                // Stops if any of the three objects has been replaced since the task was queued.
                // The surface is compared by reference with the capture's current output surface.
                if (surface != (Surface) capture.outputSurface || game.framegenRenderer != conn || game.decoder != capture) {
                    break;
                }
                FramegenDirectState state = game.eventQueue;

                long targetRequestId = requestId;
                DisplayTracker tracker = null;
                // Throws NullPointerException if the game has no event queue.
                state.getClass();
                DisplayTracker surfaceReady = (DisplayTracker) state.pending;
                // A tracker qualifies only if it is the pending tracker for the same renderer,
                // capture and generation and also equals the current tracker.
                if (surfaceReady != null && surfaceReady.renderer == conn && surfaceReady.capture == capture && surfaceReady.generation == targetRequestId && Checks.areEqual((DisplayTracker) state.current, surfaceReady)) {
                    tracker = surfaceReady;
                }
                // attachSurface is called only when the tracker is still the game's framegen
                // session, and the session is applied only if the attach reports success.
                if (tracker != null && game.framegenSession == tracker && conn.attachSurface(surface, targetRequestId)) {
                    game.applyFramegenSession(tracker);
                }
                break;
            }
            case 2: {
                ConfigHolder2 configHolder = (ConfigHolder2) firstArg;
                Result result = (Result) secondArg;
                MediaItem mediaItem = (MediaItem) thirdArg;

                if (!game.isSessionCurrent(configHolder, requestId)) break;

                Object value = result.value;
                if (!(value instanceof ErrorResult)) {
                    DisplaySwitchAck payload = (DisplaySwitchAck) value;
                    // On success the game leaves surface mode and marks PHYSICAL as the media
                    // target before the confirmation toast.
                    game.hasSurface = false;
                    game.mediaSession = SwitchEnum.PHYSICAL;
                    MessageFormatter.showToast(game, R.string.float_ball_screen_switched, new Object[]{mediaItem.label}, game, 0);
                    SecondScreenPanel2 cursorPanel = game.cursorHider;
                    if (cursorPanel != null) {
                        cursorPanel.suspendPanels();
                    }
                    // A refresh task for the same request confirms the displayed target. If the
                    // holder refuses to queue it, only a warning is logged.
                    DisplayRefreshTask displayRefresh = new DisplayRefreshTask(0, requestId, configHolder, game);
                    if (!configHolder.enqueue(displayRefresh, new ErrorHandler(2))) {
                        LogHolder.LOGGER.warning("Float-ball authoritative display refresh was not queued");
                    }
                }
                Throwable throwable = Result.exceptionOf(value);
                if (throwable != null) {
                    String message = MessageFormatter.concat("Float-ball display switch response failed; verifying captured target: ", throwable.getMessage());
                    LogHolder.LOGGER.warning(message);
                    // Hands the failure to the game together with the captured MediaItem, so it
                    // can check which screen actually ended up active.
                    game.handleScreenSwitchError(configHolder, mediaItem, throwable, 0, requestId);
                }
                break;
            }
            default: {
                ConfigHolder2 configHolder = (ConfigHolder2) firstArg;
                Result result = (Result) secondArg;
                ModeAction action = (ModeAction) thirdArg;

                if (!game.isSessionCurrent(configHolder, requestId)) break;

                Object value = result.value;
                if (!(value instanceof ErrorResult)) {
                    DisplaySwitchAck payload = (DisplaySwitchAck) value;
                    // The requested target is recorded before the success task is queued.
                    game.mediaSession = action.target;
                    ModeActionTask success = new ModeActionTask(0, requestId, action, configHolder, game);
                    // If queuing fails while the session is still current, the surface flag is
                    // cleared and a not-ready toast is shown. A stale session gets neither.
                    if (!configHolder.enqueue(success, new ErrorHandler(2)) && game.isSessionCurrent(configHolder, requestId)) {
                        game.hasSurface = false;
                        Toast.makeText(game, R.string.ssk_display_session_not_ready, Toast.LENGTH_SHORT).show();
                    }
                }
                Throwable throwable = Result.exceptionOf(value);
                if (throwable != null) {
                    String message = MessageFormatter.concat("Float-ball mode action failed: ", throwable.getMessage());
                    LogHolder.LOGGER.warning(message);
                    // A ModeActionTask of kind 1 carries the Throwable. If it cannot be queued and
                    // the session is still current, the failure toast is shown here instead.
                    ModeActionTask fallback = new ModeActionTask(1, requestId, throwable, configHolder, game);
                    if (!configHolder.enqueue(fallback, new ErrorHandler(2)) && game.isSessionCurrent(configHolder, requestId)) {
                        game.hasSurface = false;
                        message = throwable.getMessage();
                        MessageFormatter.showToast(game, R.string.ssk_display_mode_failed, new Object[]{message != null ? message : ""}, game, 0);
                    }
                }
                break;
            }
        }
    }
}
