package unnamed;

import com.limelight.Game;

/**
 * The stream's mouse cursor as fractions of the screen it is on, and which screen that is: the
 * stream (UPPER) or the local panel below it (LOWER). It starts in the middle of the stream.
 */
public final class CursorState {
    public final Game game;
    public float x = 0.5f;
    public float y = 0.5f;
    public Case side = Case.UPPER;

    public CursorState(Game game) {
        this.game = game;
    }
}
