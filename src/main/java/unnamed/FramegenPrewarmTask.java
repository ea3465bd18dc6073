package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.limelight.Game;

/**
 * First binding of a new capture to the surface it was set up on: runs on the main thread after
 * the setup, and only while the holder, render session and request are still the ones of that
 * setup. The library gets its first configuration before the output is attached.
 */
public final class FramegenPrewarmTask implements Runnable {
    public final Surface surface;
    public final Game game;
    public final ConnectionSession renderer;
    public final SurfaceHolder expectedHolder;
    public final FramegenCapture capture;
    public final int requestId;
    public final long renderSessionId;

    public FramegenPrewarmTask(Surface surface, Game game, ConnectionSession renderer, SurfaceHolder expectedHolder,
            FramegenCapture capture, int requestId, long renderSessionId) {
        this.surface = surface;
        this.game = game;
        this.renderer = renderer;
        this.expectedHolder = expectedHolder;
        this.capture = capture;
        this.requestId = requestId;
        this.renderSessionId = renderSessionId;
    }

    @Override
    public final void run() {
        Game game = this.game;
        if (game.isFinishing() || game.isDestroyed() || renderer == null || game.decoder != capture
                || game.surfaceHolder != expectedHolder || game.renderSessionId != renderSessionId
                || game.pendingRequests.get() != requestId || capture.released.get() || surface == null || !surface.isValid()) {
            return;
        }
        FramegenState state = game.displayInfo;
        state.outputWidth = capture.width;
        state.outputHeight = capture.height;
        FramegenInterceptorCompanion.setTargetFps(state.targetFps);
        SurfaceAttachTask.attach(game, surface, renderer, capture, requestId);
    }
}
