package unnamed;

import com.limelight.Game;

/**
 * Sends one host control command (kind 0) over the stream's connection to the host's "control"
 * endpoint, while that connection is still the stream's. A failure is logged; the host's reply
 * must carry status 200.
 */
public final class CommandTask implements Runnable {
    public final Game game;
    public final ConfigHolder2 connection;
    public final ControlRequest request;
    public final int kind;

    public CommandTask(Game game, ConfigHolder2 connection, ControlRequest request, int kind) {
        this.game = game;
        this.connection = connection;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (game.connection != connection) {
            return;
        }
        send(connection, new ControlCommand(request.code, null, null, 6));
    }

    static void send(ConfigHolder2 connection, ControlCommand command) {
        HostConnection host = null;
        try {
            host = connection.open();
            String reply = host.sendCommand(host.displayControlClient != null ? host.displayControlClient : host.httpClient(),
                    host.baseUrl(true), "control", command.toQuery());
            String status = ResponseFields.find(reply, "status_code", true);
            if (status != null && !"200".equals(status)) {
                LogHolder.LOGGER.warning("Host refused control command " + command.code + ": " + status);
            }
        } catch (Throwable failure) {
            LogHolder.LOGGER.warning("Host control command " + command.code + " failed: " + failure.getMessage());
        } finally {
            if (host != null) {
                host.close();
            }
        }
    }
}
