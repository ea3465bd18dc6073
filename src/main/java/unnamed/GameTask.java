/*
 * Runs one step of partial stream recovery for Game. Kind 0 reads the payload as a stream id. If
 * Game still reports that request as pending and isAudioMuted is clear, it sets isAudioMuted as a
 * guard so that only one request starts, then enqueues a RecoveryCallback. If the enqueue is
 * refused, it resets fence state and schedules a full session start. Any other kind reads the
 * payload as a Result and ignores it unless its generation and connection are still current. An
 * ACK is accepted only when its sequence matches and its region covers the whole frame; otherwise
 * session stats end with a reason.
 */
package unnamed;

import android.os.Handler;

import com.limelight.Game;

import java.io.Serializable;
import java.util.Set;

/**
 * Runnable posted by {@link Game}. Kind 0 starts a partial stream recovery request;
 * any other kind handles the result of that request.
 */
public final class GameTask implements Runnable {

    public final long generation;
    public final ConfigHolder2 target;
    public final long sequence;
    public final Serializable payload;
    public final int kind;

    public final Game game;

    public GameTask(Game game, long generation, ConfigHolder2 target, Serializable payload, long sequence, int i) {
        this.kind = i;
        this.game = game;
        this.generation = generation;
        this.target = target;
        this.payload = payload;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        Serializable payload = this.payload;
        switch (this.kind) {
            case 0: {
                String streamId = (String) payload;
                Set set = Game.ignoredStatusCodes;
                final Game outer = this.game;
                final long generation = this.generation;
                final long sequence = this.sequence;
                final ConfigHolder2 configHolder2 = this.target;
                // A task whose generation, sequence, connection or stream id is no longer pending
                // does nothing.
                if (outer.isPendingReady(generation, sequence, configHolder2, streamId)) {
                    if (!outer.isAudioMuted) {
                        outer.isAudioMuted = true;
                        RecoveryCallback recoveryCallback =
                            new RecoveryCallback(outer, generation, configHolder2, streamId, sequence);
                        // The request could not be sent: fall back to a full session restart
                        if (!configHolder2.enqueue(recoveryCallback, new ErrorHandler(2))
                                && outer.isPendingReady(generation, sequence, configHolder2, streamId)) {
                            // The guard and both fence counters are cleared before the restart, so
                            // the new session starts from zero.
                            outer.isAudioMuted = false;
                            outer.fenceExtendingSeq = 0;
                            outer.fenceLastRendered = 0;
                            outer.broadcastDualStreamStatus(0, 0, configHolder2, streamId);
                            outer.getStreamView().clear();
                            outer.scheduleSessionStart(configHolder2, streamId, sequence, generation, false);
                        }
                    }
                }
                return;
            }
            default: {
                Result result = (Result) payload;
                final Game outer = this.game;
                // connected is cleared for every result, including one that is discarded below as
                // stale.
                outer.connected = false;
                long streamInstanceToken = this.generation;
                // A result is dropped if it comes from an earlier stream instance or another
                // connection, or arrives while the activity is finishing or destroyed.
                if (streamInstanceToken == outer.startTime2) {
                    if (outer.connection == this.target) {
                        if (!outer.isFinishing() && !outer.isDestroyed()) {
                            Object value = result.value;
                            if (!(value instanceof ErrorResult)) {
                                Ack ack = (Ack) value;
                                long ackSeq = ack.sequence;
                                long requestedSeq = this.sequence;
                                if (ackSeq != requestedSeq) {
                                    outer.endSessionStats(
                                        this.target,
                                        streamInstanceToken,
                                        "non-full recovery ACK");
                                } else {
                                    NormalizedRect normalizedRect = ack.region;
                                    // The region must reach within 0.001 of every edge. A region
                                    // with left 0.2, for example, ends the session stats.
                                    if (!(normalizedRect.left <= 0.001f && normalizedRect.top <= 0.001f
                                                && normalizedRect.right >= 0.999f && normalizedRect.bottom >= 0.999f)) {
                                        outer.endSessionStats(
                                            this.target,
                                            streamInstanceToken,
                                            "non-full recovery ACK");
                                    } else {
                                        // lastEventTime only moves forward.
                                        outer.lastEventTime = Math.max(outer.lastEventTime, ackSeq);
                                        long awaitFrame = ack.awaitFrame;
                                        ActionCallback osdCandidate =
                                            new ActionCallback(5, outer);
                                        outer.lastAckAt = requestedSeq;
                                        Handler handler = outer.mainHandler;
                                        // Any pending decoderTimeout is removed first, so at most
                                        // one is queued after the new one is armed below.
                                        handler.removeCallbacks(outer.decoderTimeout);
                                        outer.awaitedFenceSeq = requestedSeq;
                                        outer.lastFrameTime = awaitFrame;
                                        outer.gestureDetector = osdCandidate;
                                        long lastRendered = outer.frameDeadline;
                                        // Awaited frame already rendered (32-bit wrap-around comparison)
                                        boolean freshOldFrame =
                                            lastRendered >= 0
                                                && awaitFrame >= 0
                                                && (lastRendered - awaitFrame & 0xffffffffL) < 2147483648L;
                                        if (freshOldFrame) {
                                            handler.post(
                                                new FenceTask(
                                                    outer,
                                                    requestedSeq,
                                                    1));
                                        } else {
                                            String diagnostic = "DIAG fence armed seq=" + requestedSeq
                                                    + " awaitFrame=" + awaitFrame + " lastRendered=" + lastRendered;
                                            LogHolder.LOGGER.warning(diagnostic);
                                            // decoderTimeout runs after 1500 ms unless it is
                                            // removed before then.
                                            handler.postDelayed(outer.decoderTimeout, 1500L);
                                        }
                                    }
                                }
                            }
                            // This runs after both branches above. When Result.exceptionOf returns
                            // a throwable for the value, the session stats end with its message,
                            // or with "request failure" if the message is null.
                            Throwable exceptionOrNull = Result.exceptionOf(value);
                            if (exceptionOrNull != null) {
                                String message = exceptionOrNull.getMessage();
                                if (message == null) message = "request failure";
                                outer.endSessionStats(this.target, streamInstanceToken, message);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
