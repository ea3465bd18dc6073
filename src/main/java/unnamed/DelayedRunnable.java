package unnamed;

import com.limelight.Game;

/**
 * Kind 3: one second after the stream lost its last surface. If no surface came back since (the
 * generation is still the one of the loss), video and audio pause; surfaceChanged resumes them
 * when a surface returns.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final long generation;
    public final Game game;
    /** The secondary stream's host-side generation at the loss; null for a primary stream. */
    public final Long hostGeneration;

    public DelayedRunnable(int kind, long generation, Game game, Long hostGeneration) {
        this.kind = kind;
        this.generation = generation;
        this.game = game;
        this.hostGeneration = hostGeneration;
    }

    @Override
    public void run() {
        ConnectionObserver observer = game.listeners;
        if (observer.available || observer.generation != generation) {
            return;
        }
        if (hostGeneration != null && game.hostStats.generation != hostGeneration) {
            return;
        }
        if (!game.streamActive || game.isFinishing() || game.isDestroyed()) {
            return;
        }
        ConnectionSession renderer = game.videoRenderer;
        if (renderer != null) {
            renderer.stopRequested = true;
            renderer.paused = true;
        }
        AudioRenderer audio = game.audioRenderer;
        if (audio instanceof AudioRendererImpl && ((AudioRendererImpl) audio).delegate instanceof AudioSession) {
            AudioSession session = (AudioSession) ((AudioRendererImpl) audio).delegate;
            session.paused = true;
            session.cleanup();
        }
    }
}
