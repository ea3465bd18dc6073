package unnamed;

import com.limelight.Game;

/** Told when the decoded size changes; kind 3 hands it to Game (ActionTask 14). */
public final class RenderListener {
    public final Game game;
    public final int kind;
    public final ConnectionSession renderer;

    public RenderListener(Game game, int kind, ConnectionSession renderer) {
        this.game = game;
        this.kind = kind;
        this.renderer = renderer;
    }

    public void onRenderSize(int width, int height) {
        if (kind == 3) {
            game.runOnUiThread(new ActionTask(game, renderer, new ConnectionSink(width, height), 14));
        }
    }
}
