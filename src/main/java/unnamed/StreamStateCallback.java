package unnamed;

import android.os.SystemClock;

import com.limelight.Game;

/**
 * The stream's listener on its connection's request queue (kind 2): each snapshot, while the
 * connection is still the stream's input channel, becomes the displays shown under the cursor
 * overlays and whether the surface is ready.
 */
public final class StreamStateCallback implements EventSink {
    public final Game game;
    public final int kind;
    public final ConfigHolder2 connection;

    public StreamStateCallback(Game game, int kind, ConfigHolder2 connection) {
        this.game = game;
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public Object invoke(Object value) {
        QueueSnapshot snapshot = (QueueSnapshot) value;
        game.runOnUiThread(() -> {
            if (game.inputChannel != connection || game.isFinishing() || game.isDestroyed()) {
                return;
            }
            game.activeDisplays = snapshot.displays;
            game.activeDisplaysTime = SystemClock.elapsedRealtime();
            game.isSurfaceReady = snapshot.ready;
            game.updateOverlayVisibility();
        });
        return Success.INSTANCE;
    }
}
