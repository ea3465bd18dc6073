package unnamed;

import android.view.SurfaceHolder;

import com.limelight.Game;

/**
 * Main-thread step of full-region recovery for one stream generation. Kind 1 retries: the pending
 * request is started again at once. Kind 0 gives up: the frozen frame is dropped and the stream is
 * rebuilt on a new connection. Either does nothing once the generation or connection moved on.
 */
public final class RecoveryTask implements Runnable {
    public final int kind;
    public final long generation;
    public final ConfigHolder2 connection;
    public final Game game;

    public RecoveryTask(int kind, long generation, ConfigHolder2 connection, Game game) {
        this.kind = kind;
        this.generation = generation;
        this.connection = connection;
        this.game = game;
    }

    @Override
    public final void run() {
        Game game = this.game;
        if (generation != game.startTime2 || game.connection != connection || game.isFinishing() || game.isDestroyed()) {
            return;
        }
        if (kind == 1) {
            String token = game.activeUrl;
            if (token != null) {
                // The earlier request is over; the new one may go out.
                game.isAudioMuted = false;
                game.scheduleSessionStart(connection, token, game.lastDisplayId, game.lastFrameId, true);
            } else {
                game.requestRegionRecovery(connection, generation, game.lastRecoveryTimestamp);
            }
            return;
        }
        game.clearStreamImage();
        game.inputPaused = false;
        game.tearDownSession();
        game.connectionStarted = false;
        game.streamActive = false;
        SurfaceHolder holder = game.surfaceHolder;
        if (holder != null) {
            game.surfaceChanged(holder, 0, game.getStreamView().getWidth(), game.getStreamView().getHeight());
        }
    }
}
