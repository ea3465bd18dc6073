package unnamed;

import android.os.SystemClock;

import com.limelight.Game;

/**
 * Input inactivity check of the stream: while input is active it looks again every second, and
 * once no input arrived for INACTIVITY_MS it releases mouse buttons still held, so nothing stays
 * pressed on the host. releaseInput removes it from the main handler.
 */
public final class RepeatingTask implements Runnable {
    public static final long INTERVAL_MS = 1000L;
    public static final long INACTIVITY_MS = 60000L;
    public final Game game;

    public RepeatingTask(Game game) {
        this.game = game;
    }

    @Override
    public final void run() {
        Game game = this.game;
        if (!game.inputActive || game.isFinishing() || game.isDestroyed()) {
            return;
        }
        long last = game.lastInputTime;
        if (last > 0L && SystemClock.uptimeMillis() - last >= INACTIVITY_MS) {
            game.releasePendingMouseButtons();
            game.lastInputTime = 0L;
        }
        game.mainHandler.postDelayed(this, INTERVAL_MS);
    }
}
