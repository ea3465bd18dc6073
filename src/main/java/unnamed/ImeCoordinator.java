package unnamed;

import android.os.SystemClock;

/**
 * Ties the soft keyboard to one stream view session at a time. Each input connection gets a
 * stream id from beginSession; only the connection of activeStreamId may send. The tracker and
 * textState outlive single input connections, so a recreated connection continues the text.
 * Hardware input and touches move the host cursor, so they make the tracker forget what it sent.
 */
public final class ImeCoordinator {

    /** Records keyboard and pointer input that does not come from the IME. */
    public final class InputTracker {
        public long lastInputTime;

        public void recordInput() {
            lastInputTime = SystemClock.uptimeMillis();
            tracker.forgetSentText();
        }
    }

    /** Restarted by every touch down on the stream. */
    public final class IdleTimer {
        public long startTime;

        public void reset() {
            startTime = SystemClock.uptimeMillis();
            tracker.forgetSentText();
        }
    }

    public final ImeTextTracker tracker = new ImeTextTracker();
    public final InputTracker inputTracker = new InputTracker();
    public final IdleTimer idleTimer = new IdleTimer();
    public TextSnapshot textState = TextSnapshot.EMPTY;
    /** The stream id allowed to send, 0 when none. */
    public long activeStreamId;
    public long lastStreamId;

    /** Starts a new input connection session and returns its stream id. */
    public long beginSession() {
        lastStreamId++;
        activeStreamId = lastStreamId;
        return activeStreamId;
    }

    public boolean isActiveFor(long streamId) {
        return streamId != 0L && activeStreamId == streamId;
    }

    /** Runs the action only for the active session; true when it ran and reported success. */
    public boolean processInput(long streamId, GestureDetector2 action) {
        if (!isActiveFor(streamId)) {
            return false;
        }
        return Boolean.TRUE.equals(action.invoke());
    }

    /**
     * Ends every session: open input connections stop sending and the next one starts from empty
     * text.
     */
    public void fence() {
        activeStreamId = 0L;
        textState = TextSnapshot.EMPTY;
        tracker.resetPendingTextAfterSend();
    }
}
