package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.limelight.Game;

/**
 * Binds a frame-generation capture's output to a display surface on the main thread, while the
 * capture, renderer, request and surface it was posted for are still the current ones. The
 * capture's tracker is marked as the one being attached and the renderer is asked to take the
 * surface (DisplayModeTask kind 1), which applies the framegen session once it succeeds.
 */
public final class SurfaceAttachTask implements Runnable {
    public final Surface surface;
    public final Game game;
    public final ConnectionSession renderer;
    public final FramegenCapture capture;
    public final int requestId;
    public final SurfaceHolder holder;
    public final long epoch;
    /** The output surface when the task was posted. */
    public final Surface captured;

    public SurfaceAttachTask(Surface surface, Game game, ConnectionSession renderer, FramegenCapture capture, int requestId,
            SurfaceHolder holder, long epoch, Surface captured) {
        this.surface = surface;
        this.game = game;
        this.renderer = renderer;
        this.capture = capture;
        this.requestId = requestId;
        this.holder = holder;
        this.epoch = epoch;
        this.captured = captured;
    }

    @Override
    public final void run() {
        Game game = this.game;
        if (game.isFinishing() || game.isDestroyed() || game.decoder != capture || game.videoRenderer != renderer
                || game.surfaceHolder != holder || !game.isActiveGeneration(epoch) || game.pendingRequests.get() != requestId
                || capture.released.get() || !surface.isValid() || capture.outputSurface != captured) {
            return;
        }
        attach(game, surface, renderer, capture, requestId);
    }

    static void attach(Game game, Surface surface, ConnectionSession renderer, FramegenCapture capture, long requestId) {
        capture.outputSurface = surface;
        FramegenDirectState state = game.eventQueue;
        Object pending = state.pending;
        if (pending instanceof DisplayTracker && ((DisplayTracker) pending).capture == capture
                && ((DisplayTracker) pending).generation == requestId) {
            state.current = pending;
        }
        game.runOnUiThread(new DisplayModeTask(surface, capture, game, renderer, requestId));
    }
}
