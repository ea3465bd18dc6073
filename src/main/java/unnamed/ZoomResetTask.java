package unnamed;

import com.limelight.Game;

/** Posted after a zoom gesture: drops the gesture's zoom and shows the stream unzoomed again. */
public final class ZoomResetTask implements Runnable {
    public final Game game;

    public ZoomResetTask(Game game) {
        this.game = game;
    }

    @Override
    public final void run() {
        game.zoomGesture = null;
        game.resetZoom();
        game.setZoomScale(game.zoomScale);
    }
}
