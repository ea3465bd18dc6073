package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.limelight.Game;

/**
 * Broadcast receiver of the stream screen; kind picks what it handles. Kind 2 is the secondary
 * stream's stop receiver (STOP_THOR_DUAL_STREAM): a stop for this dual session, or one naming no
 * session, closes the lower stream.
 */
public final class DisplayReceiver extends BroadcastReceiver {
    public final int kind;
    public final Game game;

    public DisplayReceiver(int kind, Game game) {
        this.kind = kind;
        this.game = game;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 2: {
                if (intent == null || !"com.limelight.action.STOP_THOR_DUAL_STREAM".equals(intent.getAction())) {
                    return;
                }
                String target = intent.getStringExtra("ThorDualSessionId");
                String own = game.getIntent().getStringExtra("ThorDualSessionId");
                if (target != null && !target.equals(own)) {
                    return;
                }
                if (!game.isFinishing() && !game.isDestroyed()) {
                    game.sessionFlags.closed = true;
                    game.connectionState.state = StreamState.TERMINAL;
                    game.finishAndRemoveTask();
                }
                return;
            }
            default:
                return;
        }
    }
}
