package unnamed;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The choice in the display-scale prompt: a scale other than the preselected one is sent to the
 * host's display list ("displays" with the display and percent) for the prompt's display; the
 * prompt closes on success and shows the error otherwise.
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
        String query = "device_id=" + URLEncoder.encode(info.deviceId, StandardCharsets.UTF_8) + "&scale_percent=" + percent;
        connection.request(new DisplayRequest(1, query), value -> {
            Throwable error = Result.exceptionOf(((Result) value).value);
            if (error == null) {
                dialog.dismiss();
            } else {
                String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
                dialog.showError(game.getString(R.string.ssk_windows_scale_title),
                        game.getString(R.string.ssk_windows_scale_failed, message));
            }
            return Success.INSTANCE;
        });
    }
}
