package unnamed;

import com.limelight.Game;

/** Told of each rendered frame; kind 3 hands the frame number to Game (ActionTask 13). */
public final class FrameListener {
    public final Game game;
    public final int kind;
    public final ConnectionSession renderer;

    public FrameListener(Game game, int kind, ConnectionSession renderer) {
        this.game = game;
        this.kind = kind;
        this.renderer = renderer;
    }

    public void onFrameRendered(long sequence, Long renderTimeNs) {
        if (kind == 3) {
            game.runOnUiThread(new ActionTask(game, renderer, 0L, Integer.valueOf((int) sequence)));
        }
    }
}
