package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.limelight.Game;

import java.util.Objects;

/**
 * Broadcast receiver of the stream screen; kind picks what it handles. Kind 0 is the primary
 * stream's side of its dual session: the lower stream's status (a not_ready hands on the next ready
 * nonce, a failed one ends the dual session) and the commands of its float ball, run as the
 * primary's own float-ball items. Kind 2 is the secondary stream's stop receiver
 * (STOP_THOR_DUAL_STREAM): a stop for this dual session, or one naming no session, closes the
 * lower stream.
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
            case 0: {
                Intent own = game.getIntent();
                if (!Objects.equals(intent.getStringExtra("ThorDualSessionId"), own.getStringExtra("ThorDualSessionId"))) {
                    return;
                }
                if ("com.limelight.action.THOR_DUAL_PROXY_COMMAND".equals(intent.getAction())) {
                    game.getFloatBallHandler().adapter.perform(Trigger.valueOf(intent.getStringExtra("ThorDualProxyCommand")));
                    return;
                }
                // A status quoting an earlier nonce is stale.
                if (!Objects.equals(intent.getStringExtra("ThorDualReadyNonce"), own.getStringExtra("ThorDualReadyNonce"))) {
                    return;
                }
                String status = intent.getStringExtra("ThorDualStatus");
                if ("not_ready".equals(status)) {
                    own.putExtra("ThorDualReadyNonce", intent.getStringExtra("ThorDualNextReadyNonce"));
                } else if ("failed".equals(status)) {
                    game.stopSecondaryStream();
                    game.resetSession();
                }
                return;
            }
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
