package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.limelight.Game;
import com.limelight.cyberpalm.R;
import com.limelight.ui.CursorView;

/**
 * Game's posted tasks, one per kind. 0: the awaited fence frame did not render in time, so the
 * fence is finished anyway. 1: hides the cursor overlay after inactivity. 2: hides the system
 * bars again. 4: releases the stream view on the main thread. 5: closes the soft keyboard left on
 * the stream view. 6: binds a frame-generation capture made before the stream's first start to
 * the current surface. 7: a torn-down session shows the connecting overlay again, unless one shows. 9 and 10:
 * re-lay out the stream after its size or cover mode changed.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Game game;

    public DelayedTask(int kind, Game game) {
        this.kind = kind;
        this.game = game;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (game.awaitedFenceSeq >= 0) {
                    game.finishFence(game.awaitedFenceSeq);
                }
                return;
            case 1: {
                game.cursorVisible = false;
                CursorView cursor = game.findViewById(R.id.cursorOverlay);
                if (cursor != null) {
                    cursor.cursorVisible = false;
                    cursor.setVisibility(View.GONE);
                }
                return;
            }
            case 2:
                Game.applyImmersiveMode(game);
                return;
            case 4:
                game.releaseStreamView();
                return;
            case 5: {
                InputMethodManager manager = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = game.getWindow().getDecorView();
                if (manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return;
            }
            case 6:
                if (game.surfaceHolder != null && game.decoder != null) {
                    game.onSurfaceReady(game.surfaceHolder, game.renderSessionId);
                }
                return;
            case 7:
                if (!game.isFinishing() && !game.isSecondaryStream() && game.connectionUi == null) {
                    game.showConnectingDialog();
                }
                return;
            case 9:
                game.refreshStreamLayout();
                return;
            default:
                if (game.streamView != null) {
                    game.getStreamView().requestRelayout();
                }
                return;
        }
    }
}
