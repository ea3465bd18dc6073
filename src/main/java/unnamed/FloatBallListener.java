package unnamed;

import android.content.Context;
import android.view.View;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

/**
 * The primary float ball's menu: the stream items (not the lower-stream session controls or
 * quality), their labels and check marks, and their actions through the controller's adapter.
 */
public final class FloatBallListener implements GestureListener {
    public final FloatBallController controller;

    public FloatBallListener(FloatBallController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        Game game = controller.activity;
        if (game != null) {
            Game.restoreInputFocus(game);
        }
    }

    @Override
    public final void onCancel() {
        onStop();
    }

    @Override
    public final void onRemove(Trigger trigger) {
        FloatBallAdapter adapter = controller.adapter;
        if (adapter != null) {
            adapter.perform(trigger);
        }
    }

    @Override
    public final boolean onCheck(Trigger trigger) {
        Game game = controller.activity;
        switch (trigger) {
            case TOUCH_MODE:
                return game.getPrefConfig().enhancedTouch;
            case ZOOM:
                return game.zoomController != null && game.zoomController.enabled;
            case PERFORMANCE:
                return game.performanceOverlay != null && game.performanceOverlay.overlayState != 0;
            case PANEL: {
                PanelRenderer renderer = game.getStreamHandler();
                return renderer != null && renderer.isVisible();
            }
            default:
                return false;
        }
    }

    public static int labelOf(Trigger trigger) {
        switch (trigger) {
            case KEYBOARD:
                return R.string.float_ball_keyboard;
            case TOUCH_MODE:
                return R.string.float_ball_touch_mode;
            case ZOOM:
                return R.string.float_ball_zoom;
            case PERFORMANCE:
                return R.string.float_ball_performance;
            case DISPLAYS:
                return R.string.float_ball_displays;
            case WINDOWS_SCALE:
                return R.string.ssk_windows_scale_title;
            case SESSION_CONTROLS:
                return R.string.thor_dual_proxy_adjust_displays;
            case SEND_FILE:
                return R.string.float_ball_send_file;
            case QUALITY:
                return R.string.thor_dual_proxy_quality;
            case PANEL:
                return R.string.float_ball_panel;
            default:
                return R.string.float_ball_exit;
        }
    }

    @Override
    public final String getLabel(Trigger trigger) {
        return controller.activity.getString(labelOf(trigger));
    }

    @Override
    public final View createView(Context context, Screen screen, Screen owner) {
        return null;
    }

    @Override
    public final void setListener(GestureController gesture) {
        controller.dialogHolder = gesture.holder;
    }

    /** The toggles report a state; the other items are one-off actions. */
    @Override
    public final boolean onAction(Trigger trigger) {
        return trigger != Trigger.TOUCH_MODE && trigger != Trigger.ZOOM && trigger != Trigger.PERFORMANCE && trigger != Trigger.PANEL;
    }

    @Override
    public final boolean onSelect(Trigger trigger) {
        return trigger != Trigger.SESSION_CONTROLS && trigger != Trigger.QUALITY;
    }
}
