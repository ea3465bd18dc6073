package unnamed;

import com.limelight.ui.StreamView;

/**
 * Callback of a touch context into its owner, chosen by kind. Kind 5: the owner is a
 * StreamInputHandler; moves go through the game's cursor tracking (so the upper and lower screen
 * sides stay apart), clicks through its mouse-button path and scrolls through the game's
 * high-resolution scroll.
 */
public final class StreamInputCallback {
    public final int kind;
    public final Object target;

    public StreamInputCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void move(short dx, short dy) {
        if (kind == 5) {
            StreamInputHandler handler = (StreamInputHandler) target;
            StreamView view = handler.game.getActiveStreamView();
            int width = view != null ? view.getContentWidth() : 1280;
            int height = view != null ? view.getContentHeight() : 720;
            handler.game.handleTouchMove(dx, dy, width, height);
        }
    }

    public final void click(byte button, boolean down) {
        if (kind == 5) {
            StreamInputHandler handler = (StreamInputHandler) target;
            if (!handler.game.isClosing) {
                handler.sendMouseButton(true, button, down);
            }
        }
    }

    public final void scroll(short amount) {
        if (kind == 5) {
            ((StreamInputHandler) target).game.sendHighResScroll(amount, (short) 0);
        }
    }
}
