package unnamed;

import com.limelight.ui.StreamView;

/**
 * One touch context: follows the finger at one pointer index of the stream view and turns it into
 * host mouse input. StreamInputHandler keeps two of each kind (pointer index 0 and 1).
 */
public abstract class ControllerState2 {
    public ConfigHolder2 connection;
    /** The pointer index this context follows. */
    public final int actionIndex;
    public StreamView streamView;
    public boolean cancelled;

    protected ControllerState2(ConfigHolder2 connection, int actionIndex, StreamView streamView) {
        this.connection = connection;
        this.actionIndex = actionIndex;
        this.streamView = streamView;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    /**
     * A finger landed at content coordinates (x, y). isNewFinger is false when the context takes
     * over a finger that was already down (pointer 0 lifted while pointer 1 stays).
     */
    public abstract boolean touchDownEvent(int eventX, int eventY, long eventTime, boolean isNewFinger);

    public abstract void touchUpEvent(int eventX, int eventY, long eventTime);

    public abstract boolean touchMoveEvent(int eventX, int eventY);

    /** Drops the current contact without clicking; a held button is released. */
    public abstract void cancelTouch();

    public boolean isCancelled() {
        return cancelled;
    }

    /** The number of fingers currently on the view. */
    public abstract void setPointerCount(int pointerCount);
}
