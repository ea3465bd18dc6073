package unnamed;

import com.limelight.Game;

/**
 * Receives the host's display list asked for by a render-target request (attempt number
 * attempt). Only the latest attempt for the same connection is applied, on the main thread.
 */
public final class ReconnectCallback implements EventSink {
    public final int attempt;
    public final ConfigHolder2 connection;
    public final Game game;

    public ReconnectCallback(int attempt, ConfigHolder2 connection, Game game) {
        this.attempt = attempt;
        this.connection = connection;
        this.game = game;
    }

    @Override
    public Object invoke(Object value) {
        game.runOnUiThread(() -> {
            if (game.attemptCount != attempt || game.candidateRenderTarget != connection || game.isFinishing() || game.isDestroyed()) {
                return;
            }
            game.isReconnecting = false;
            if (value instanceof DisplayList) {
                game.onDisplayListReceived(connection, (DisplayList) value);
            }
        });
        return Success.INSTANCE;
    }
}
