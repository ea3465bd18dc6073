package unnamed;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The choice in the display-scale prompt: a scale other than the preselected one is sent to the
 * host for the prompt's display; the prompt closes on success and shows the error otherwise.
 */
public final class WindowScaleAction {
    public final int preselected;
    public final Game game;
    public final ConfigHolder2 connection;
    public final ScaleDialog dialog;
    public final DisplayScaleInfo info;

    public WindowScaleAction(int preselected, Game game, ConfigHolder2 connection, ScaleDialog dialog, DisplayScaleInfo info) {
        this.preselected = preselected;
        this.game = game;
        this.connection = connection;
        this.dialog = dialog;
        this.info = info;
    }

    public final void choose(int percent) {
        if (percent == preselected) {
            dialog.dismiss();
            return;
        }
        Thread worker = new Thread(() -> {
            String error = null;
            try {
                HostConnection host = connection.getClient();
                String query = "device_id=" + URLEncoder.encode(info.deviceId, StandardCharsets.UTF_8) + "&scale_percent=" + percent;
                JSONObject reply = new JSONObject(host.sendCommand(host.displayControlClient, host.baseUrl(true), "displays/scale", query));
                int status = reply.optInt("status_code", 200);
                if (status != 200) {
                    error = reply.optString("status_message", "HTTP " + status);
                }
            } catch (Exception e) {
                error = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            }
            String failure = error;
            game.runOnUiThread(() -> {
                if (failure == null) {
                    dialog.dismiss();
                } else {
                    dialog.showError(game.getString(R.string.ssk_windows_scale_title),
                            game.getString(R.string.ssk_windows_scale_failed, failure));
                }
            });
        }, "windows-scale");
        worker.setDaemon(true);
        worker.start();
    }
}
