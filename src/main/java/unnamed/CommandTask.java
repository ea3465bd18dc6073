package unnamed;

import com.limelight.Game;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends one host control command (kind 0), as a CyberBase action, while the stream's connection is
 * still current; a failure is only logged. perform() is the CyberBase agent's action request: the
 * launcher form of the host's base URL, answered with the action in "result".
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
        HostConnection host = connection.open();
        try {
            perform(connection, host, new CyberBaseDisplayAction(request.code, null, null, 6));
        } catch (Exception failure) {
            LogHolder.LOGGER.warning("Host control command " + request.code + " failed: " + failure.getMessage());
        } finally {
            host.close();
        }
    }

    /** Asks the agent for the action under the stream's session token; throws unless it acknowledges it. */
    public static void perform(ConfigHolder2 connection, HostConnection host, CyberBaseDisplayAction action) {
        String token = RecoveryCallback.sessionToken(connection);
        if (token == null || LauncherProtocol.hasUnsafeChars(token) || LauncherProtocol.hasUnsafeChars(action.action)) {
            throw HostConnection.sneakyThrow(new LauncherException("CyberBase action needs a live session", null));
        }
        StringBuilder form = new StringBuilder("action=").append(URLEncoder.encode(action.action, StandardCharsets.UTF_8));
        if (action.displayIndex != null) {
            form.append("&displayIndex=").append(action.displayIndex);
        }
        if (action.displayId != null) {
            form.append("&displayId=").append(action.displayId);
        }
        form.append("&sessionToken=").append(URLEncoder.encode(token, StandardCharsets.UTF_8));
        String response = host.postForm(host.displayControlClient, host.baseUrl(true), form.toString(), 32768L);
        if (LauncherProtocol.statusCode(response) != 200 || !action.action.equals(LauncherProtocol.field(64, response, "result"))) {
            throw HostConnection.sneakyThrow(new LauncherException("CyberBase did not acknowledge " + action.action, null));
        }
    }
}
