package unnamed;

import java.util.List;

/**
 * One pointer of an input event as it arrives: positions are packed (x float bits high, y low).
 */
public final class PointerEventData {
    public final long id;
    public final long uptime;
    public final long positionOnScreen;
    public final long position;
    public final boolean down;
    public final float pressure;
    public final int type;
    /** Whether the pointer sends enter and exit events. */
    public final boolean enabled;
    public final List historical;
    public final long scrollDelta;
    public final long originalEventPosition;

    public PointerEventData(long id, long uptime, long positionOnScreen, long position, boolean down, float pressure,
            int type, boolean enabled, List historical, long scrollDelta, long originalEventPosition) {
        this.id = id;
        this.uptime = uptime;
        this.positionOnScreen = positionOnScreen;
        this.position = position;
        this.down = down;
        this.pressure = pressure;
        this.type = type;
        this.enabled = enabled;
        this.historical = historical;
        this.scrollDelta = scrollDelta;
        this.originalEventPosition = originalEventPosition;
    }
}
