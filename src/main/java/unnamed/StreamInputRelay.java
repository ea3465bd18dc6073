package unnamed;

import com.limelight.Game;

/**
 * Relays input that arrives from outside the stream's views (the dual-input bridge) to one
 * stream connection: host virtual keys as they are, wheel steps at a point. It relays only while
 * enabled and not stopped; stop ends it for good.
 */
public final class StreamInputRelay implements InputTarget {
    public final Game game;
    public final ConfigHolder2 connection;
    public final boolean enabled;
    public boolean stopped;

    public StreamInputRelay(Game game, ConfigHolder2 connection, boolean enabled) {
        this.game = game;
        this.connection = connection;
        this.enabled = enabled;
    }

    private boolean canRelay() {
        return enabled && !stopped && !connection.stopped && game.connection == connection;
    }

    @Override
    public void onKey(boolean pressed, short keyCode) {
        if (canRelay()) {
            game.sendKeyPress(pressed, keyCode);
        }
    }

    @Override
    public void onScroll(short x, short y, int amount) {
        if (canRelay()) {
            connection.sendMousePosition(x, y, (short) 2000, (short) 2000);
            connection.sendMouseScroll((short) amount);
        }
    }

    public void stop() {
        stopped = true;
    }
}
