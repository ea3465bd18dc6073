package unnamed;

import com.limelight.Game;

/**
 * Told by the renderer about each decoded frame it releases into a frame-generation capture, so
 * the framegen state counts the real frames and knows the input and output sizes. Frames of a
 * renderer or capture that was replaced are ignored.
 */
public final class FramegenCallback {
    public final Game game;
    public final ConnectionSession renderer;
    public final FramegenCapture capture;

    public FramegenCallback(Game game, ConnectionSession renderer, FramegenCapture capture) {
        this.game = game;
        this.renderer = renderer;
        this.capture = capture;
    }

    public final void onFrame(int width, int height) {
        Game game = this.game;
        if (game.framegenRenderer != renderer || game.decoder != capture) {
            return;
        }
        FramegenState state = game.displayInfo;
        synchronized (state) {
            state.realFrames++;
            state.inputWidth = width;
            state.inputHeight = height;
            state.outputWidth = capture.width;
            state.outputHeight = capture.height;
        }
    }
}
