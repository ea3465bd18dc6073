package unnamed;

import android.hardware.display.DisplayManager;

import com.limelight.Game;

/** Watches the lower display of a dual-screen stream: losing it, or it no longer qualifying, fails that stream. */
public final class DisplayListener implements DisplayManager.DisplayListener {
    public final int displayId;
    public final Game game;

    public DisplayListener(int displayId, Game game) {
        this.displayId = displayId;
        this.game = game;
    }

    @Override
    public final void onDisplayAdded(int id) {
    }

    @Override
    public final void onDisplayRemoved(int id) {
        if (id == displayId) {
            game.reportDualStreamFailure("lower display removed");
        }
    }

    @Override
    public final void onDisplayChanged(int id) {
        if (id == displayId && !game.isFinishing() && !game.isSecondaryDisplayReady()) {
            game.reportDualStreamFailure("lower display changed");
        }
    }
}
