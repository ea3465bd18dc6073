package unnamed;

import android.widget.FrameLayout;

import com.limelight.Game;

/**
 * The session overlay over the stream (preference sessionOverlayEnabled): it sits in the stream
 * view's parent with the controller handler. While its state is 2 or 3 it holds the touches,
 * which the stream then does not handle.
 */
public final class ConnectionConfig {
    public final ConnectionHelper controllerHandler;
    public final FrameLayout container;
    public final Game game;
    /** 0 idle, 1 shown, 2 and 3 taking touches. */
    public int state;

    public ConnectionConfig(ConnectionHelper controllerHandler, FrameLayout container, Game game) {
        this.controllerHandler = controllerHandler;
        this.container = container;
        this.game = game;
    }
}
