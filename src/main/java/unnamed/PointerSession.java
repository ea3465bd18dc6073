package unnamed;

import android.view.MotionEvent;

/**
 * One pen or finger contact sent as raw touch: where it went down and where it was last seen.
 */
public final class PointerSession {
    public final int pointerId;
    public final int toolType;
    public final long startTime;
    public final float startX;
    public final float startY;
    public float x;
    public float y;
    public float pressure;
    public long lastEventTime;

    /** The contact of the event's acting pointer. */
    public PointerSession(MotionEvent event) {
        int index = event.getActionIndex();
        this.pointerId = event.getPointerId(index);
        this.toolType = event.getToolType(index);
        this.startTime = event.getEventTime();
        this.startX = event.getX(index);
        this.startY = event.getY(index);
        update(event, index);
    }

    public void update(MotionEvent event, int pointerIndex) {
        x = event.getX(pointerIndex);
        y = event.getY(pointerIndex);
        pressure = event.getPressure(pointerIndex);
        lastEventTime = event.getEventTime();
    }
}
