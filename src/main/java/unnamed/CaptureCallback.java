package unnamed;

import com.limelight.Game;

/**
 * Completion of a frame capture for full-region recovery (kind 0). While the stream generation,
 * connection and capture request are still current: a failed capture ends the pause at once; a
 * captured frame stays on screen as the frozen image while the host is asked for the whole frame
 * again, the request recorded as the pending one (frame id = generation, display id = request).
 */
public final class CaptureCallback {
    public final Game game;
    public final long generation;
    public final ConfigHolder2 connection;
    public final long requestId;
    public final int kind;

    public CaptureCallback(Game game, long generation, ConfigHolder2 connection, long requestId, int kind) {
        this.game = game;
        this.generation = generation;
        this.connection = connection;
        this.requestId = requestId;
        this.kind = kind;
    }

    public final void onResult(Boolean captured) {
        Game game = this.game;
        if (generation != game.startTime2 || game.connection != connection || game.startTime != requestId
                || game.isFinishing() || game.isDestroyed()) {
            return;
        }
        String token = RecoveryCallback.sessionToken(connection);
        if (!Boolean.TRUE.equals(captured) || token == null) {
            game.clearStreamImage();
            game.inputPaused = false;
            return;
        }
        game.lastFrameId = generation;
        game.lastDisplayId = requestId;
        game.activeUrl = token;
        game.isAudioMuted = false;
        game.scheduleSessionStart(connection, token, requestId, generation, true);
    }
}
