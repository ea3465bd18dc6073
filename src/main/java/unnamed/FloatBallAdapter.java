package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.Toast;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Carries out the primary float ball's items on the game, and the display choices of the
 * display-mode selector it opens: a display or mode choice is sent to the host's display
 * control, and its failure is reported like any display switch failure.
 */
public final class FloatBallAdapter implements ModeSwitchCallback {
    public final Game game;
    public final FloatBallCallback onDismiss;

    public FloatBallAdapter(Game game, FloatBallCallback onDismiss) {
        this.game = game;
        this.onDismiss = onDismiss;
    }

    public final FloatBallController controller() {
        return (FloatBallController) onDismiss.target;
    }

    public final void perform(Trigger trigger) {
        switch (trigger) {
            case KEYBOARD:
                game.toggleSoftKeyboard();
                break;
            case TOUCH_MODE:
                game.switchToTouchMode(!game.getPrefConfig().enhancedTouch);
                break;
            case ZOOM:
                game.setLocalZoomEnabled(!(game.zoomController != null && game.zoomController.enabled));
                break;
            case PERFORMANCE: {
                PerformanceOverlay overlay = game.performanceOverlay;
                if (overlay != null) {
                    overlay.setShown(overlay.overlayState == 0);
                    overlay.refresh();
                }
                break;
            }
            case DISPLAYS:
                showDisplaySelector();
                break;
            case WINDOWS_SCALE:
                queryWindowsScale();
                break;
            case SEND_FILE: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/*");
                game.startActivityForResult(intent, 31504);
                break;
            }
            case PANEL:
                game.togglePanel();
                break;
            case EXIT_STREAM:
                game.exitStream();
                break;
            default:
                break;
        }
    }

    /** Presses the keys in order and releases them in reverse, as one shortcut. */
    public final void sendKeys(short[] keyCodes) {
        KeyboardCallback keyboard = new KeyboardCallback(game);
        for (short keyCode : keyCodes) {
            keyboard.onKey(keyCode, true);
        }
        for (int i = keyCodes.length - 1; i >= 0; i--) {
            keyboard.onKey(keyCodes[i], false);
        }
    }

    /** The selector over the host's last display list. */
    public final void showDisplaySelector() {
        ConfigHolder2 connection = game.connection;
        if (connection == null || !game.isActiveInput(connection)) {
            return;
        }
        DisplayList list = game.appInfo;
        ArrayList displays = list != null ? Game.filterDisplays(connection, list) : new ArrayList();
        DisplayState state = new DisplayState(null, null, displays, false, null);
        ModeSelectorView view = game.buildModeSelector(connection, state, displays, this);
        ScrollView scroll = new ScrollView(game);
        int padding = view.dp(16);
        scroll.setPadding(padding, padding, padding, padding);
        scroll.addView(view);
        controller().showDialog(new AlertDialog.Builder(game).setTitle(R.string.float_ball_displays).setView(scroll)
                .setNegativeButton(android.R.string.cancel, null).create());
    }

    @Override
    public final void onModeSelected(SwitchEnum mode) {
        ConfigHolder2 connection = game.connection;
        long requestId = game.sessionEpoch;
        game.modeSwitchPending = true;
        closeDialog();
        sendDisplayCommand(connection, "displays/mode", "mode=" + encode(mode.name().toLowerCase()), () -> {
            game.modeSwitchPending = false;
            game.mediaSession = mode;
        }, error -> {
            game.modeSwitchPending = false;
            if (game.isSessionCurrent(connection, requestId)) {
                String message = error.getMessage();
                MessageFormatter.showToast(game, R.string.ssk_display_mode_failed, new Object[]{message != null ? message : ""}, game, 0);
            }
        });
    }

    @Override
    public final void onDisplaySelected(MediaItem display) {
        ConfigHolder2 connection = game.connection;
        long requestId = game.sessionEpoch;
        String id = display.stableId != null ? display.stableId : display.id;
        game.screenSwitchInProgress = true;
        closeDialog();
        sendDisplayCommand(connection, "displays/switch", "display_id=" + encode(String.valueOf(id)), () -> {
            game.screenSwitchInProgress = false;
            game.mediaSession = SwitchEnum.PHYSICAL;
            MessageFormatter.showToast(game, R.string.float_ball_screen_switched, new Object[]{display.label}, game, 0);
        }, error -> game.handleScreenSwitchError(connection, display, error, display.index, requestId));
    }

    private void closeDialog() {
        FloatBallController owner = controller();
        AlertDialog dialog = owner.dialog;
        owner.dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    public interface Failure {
        void failed(Throwable error);
    }

    /** Sends a display-control command off the UI thread; the outcome comes back on it. */
    public final void sendDisplayCommand(ConfigHolder2 connection, String command, String query, Runnable onSuccess, Failure onFailure) {
        if (connection == null) {
            return;
        }
        Thread worker = new Thread(() -> {
            Throwable failure = null;
            try {
                HostConnection host = connection.getClient();
                JSONObject reply = new JSONObject(host.sendCommand(host.displayControlClient, host.baseUrl(true), command, query));
                int status = reply.optInt("status_code", 200);
                if (status != 200) {
                    failure = new java.io.IOException(reply.optString("status_message", "Display request failed (" + status + ")"));
                }
            } catch (Exception e) {
                failure = e;
            }
            Throwable error = failure;
            game.runOnUiThread(() -> {
                if (game.isFinishing() || game.isDestroyed()) {
                    return;
                }
                if (error == null) {
                    onSuccess.run();
                } else {
                    onFailure.failed(error);
                }
            });
        }, "float-ball-display");
        worker.setDaemon(true);
        worker.start();
    }

    /** Asks the host for its display scales; the prompt shows them when they arrive. */
    public final void queryWindowsScale() {
        ConfigHolder2 connection = game.connection;
        if (connection == null || !game.isActiveInput(connection)) {
            return;
        }
        ScaleDialog prompt = new ScaleDialog(game);
        prompt.showLoading(game.getString(R.string.ssk_windows_scale_title));
        game.scaleQueryActive = true;
        game.scaleQueryHolder = connection;
        Thread worker = new Thread(() -> {
            Object value;
            try {
                value = new CallbackAdapter(9, connection).invoke(connection.getClient());
            } catch (Throwable e) {
                value = new ErrorResult(e);
            }
            game.runOnUiThread(new ConnectionStartTask(game, connection, new Result(value), prompt, 2));
        }, "float-ball-scale");
        worker.setDaemon(true);
        worker.start();
    }
}
