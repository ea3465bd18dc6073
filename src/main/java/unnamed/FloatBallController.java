package unnamed;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.limelight.Game;

/**
 * The primary stream's float ball: the ball, the adapter that carries out its menu items, the
 * open menu and the dialog an item opened (display selector, display scale). While inactive
 * (the activity is paused) the ball is hidden.
 */
public final class FloatBallController {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Game activity;
    public StreamPreferences prefs;
    public FloatBallAdapter adapter;
    public FloatBall floatBall;
    public AlertDialog dialog;
    public DialogHolder dialogHolder;
    public Rect cropRect;
    public boolean active;

    public final void prepare() {
        cancelPending();
        active = true;
    }

    /** The part of the window showing the stream; the ball stays inside it. */
    public final void setCropRect(int left, int top, int right, int bottom) {
        cropRect = new Rect(left, top, right, bottom);
        FloatBall ball = floatBall;
        if (ball != null) {
            ball.setBounds(cropRect);
        }
    }

    public final void cancelPending() {
        handler.removeCallbacksAndMessages(null);
        FloatBall ball = floatBall;
        if (ball != null) {
            ball.cancelPending();
        }
    }

    public final void pause() {
        FloatBall ball = floatBall;
        if (ball != null) {
            ball.setVisible(false);
        }
    }

    public final void resume() {
        FloatBall ball = floatBall;
        if (ball != null) {
            ball.setVisible(true);
            ball.scheduleFade();
        }
        DialogHolder holder = dialogHolder;
        if (holder != null) {
            holder.reveal();
        }
    }

    /** Shows a dialog for an item, replacing any earlier one. */
    public final void showDialog(AlertDialog created) {
        AlertDialog previous = dialog;
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        dialog = created;
        created.setOnDismissListener(d -> {
            if (dialog == created) {
                dialog = null;
            }
        });
        created.show();
    }
}
