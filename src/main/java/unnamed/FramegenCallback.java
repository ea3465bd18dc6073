package unnamed;

import com.limelight.Game;

/** The frame-generation capture a renderer's frames go to, with the game that set it up. */
public final class FramegenCallback {
    public final Game game;
    public final ConnectionSession renderer;
    public final FramegenCapture capture;

    public FramegenCallback(Game game, ConnectionSession renderer, FramegenCapture capture) {
        this.game = game;
        this.renderer = renderer;
        this.capture = capture;
    }
}
