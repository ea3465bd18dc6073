package unnamed;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

/** A display switch failed: on the UI thread, while that request is current, the panels come back and a toast tells why. */
public final class ScreenSwitchTask implements Runnable {
    public final Game game;
    public final ConfigHolder2 connection;
    public final long requestId;
    public final MediaItem target;
    public final int screenIndex;
    public final Throwable error;

    public ScreenSwitchTask(Game game, ConfigHolder2 connection, long requestId, MediaItem target, int screenIndex, Throwable error) {
        this.game = game;
        this.connection = connection;
        this.requestId = requestId;
        this.target = target;
        this.screenIndex = screenIndex;
        this.error = error;
    }

    @Override
    public final void run() {
        game.runOnUiThread(() -> {
            if (!game.isSessionCurrent(connection, requestId)) {
                return;
            }
            game.screenSwitchInProgress = false;
            SecondScreenPanel2 panel = game.secondScreenPanel;
            if (panel != null) {
                panel.onSwitchFailed();
            }
            String message = error.getMessage();
            MessageFormatter.showToast(game, R.string.float_ball_screen_switch_failed, new Object[]{message == null ? "" : message}, game, 0);
        });
    }
}
