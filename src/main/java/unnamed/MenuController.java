package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.limelight.Game;

/**
 * The float ball of the dual-screen lower stream. Its menu (GameMenuHandler) offers the session
 * controls only; this keeps the ball, its open menu and whether the activity is active.
 */
public final class MenuController {
    public final Game game;
    public final Game activity;
    public final StreamPreferences prefs;
    public FloatBall floatBall;
    public DialogHolder dialogHolder;
    public boolean active = true;

    public MenuController(Game game, StreamPreferences prefs) {
        this.game = game;
        this.activity = game;
        this.prefs = prefs;
    }

    public final int dp(int value) {
        return UiUtils.roundToInt(value * game.getResources().getDisplayMetrics().density);
    }

    /** Drops pending ball work and closes open submenus; the menu itself stays for update to show again. */
    public final void clear() {
        FloatBall ball = floatBall;
        if (ball != null) {
            ball.cancelPending();
            dialogHolder = ball.holder;
        }
        DialogHolder holder = dialogHolder;
        if (holder != null) {
            holder.collapse();
        }
    }

    /** Shows the ball again after a pause; a menu hidden by the pause comes back. */
    public final void update(int reason) {
        FloatBall ball = floatBall;
        if (ball == null) {
            return;
        }
        ball.setVisible(active);
        ball.scheduleFade();
        dialogHolder = ball.holder;
        DialogHolder holder = dialogHolder;
        if (holder != null && active) {
            holder.reveal();
        }
    }

    /** A row of the session-controls submenu. */
    public final View createItem(Context context, ThemeColors colors, int label, View.OnClickListener listener) {
        TextView item = new TextView(context);
        item.setText(label);
        item.setTextColor(colors.textPrimary);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setMinHeight(dp(44));
        item.setPadding(dp(12), 0, dp(12), 0);
        item.setClickable(true);
        item.setOnClickListener(listener);
        return item;
    }
}
