package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ScrollView;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries out the primary float ball's items on the game, and the display choices of the
 * display-mode selector it opens: the host's displays are read, and a display or mode choice goes
 * to the game's display requests (the host agent's action form).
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

    /** Reads the host's displays, then shows the selector over them. */
    public final void showDisplaySelector() {
        ConfigHolder2 connection = game.connection;
        if (connection == null || !game.isActiveInput(connection)) {
            return;
        }
        connection.request(new DisplayRequest(0, null), value -> {
            Object displays = ((Result) value).value;
            if (displays instanceof List) {
                game.onDisplayListReceived(connection, new DisplayList((List) displays));
            }
            if (game.isActiveInput(connection)) {
                showSelector(connection);
            }
            return Success.INSTANCE;
        });
    }

    private void showSelector(ConfigHolder2 connection) {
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
    public final void onModeSelected(ModeItem mode) {
        closeDialog();
        game.requestDisplayMode(game.connection, new ModeAction(mode.icon, mode.mode));
    }

    @Override
    public final void onDisplaySelected(MediaItem display) {
        game.screenSwitchInProgress = true;
        closeDialog();
        game.requestDisplaySwitch(game.connection, display);
    }

    private void closeDialog() {
        FloatBallController owner = controller();
        AlertDialog dialog = owner.dialog;
        owner.dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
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
        connection.request(new CallbackAdapter(9, connection), value -> {
            new ConnectionStartTask(game, connection, (Result) value, prompt, 2).run();
            return Success.INSTANCE;
        });
    }
}
