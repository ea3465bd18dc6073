package unnamed;

import java.util.LinkedHashMap;

/**
 * The pointer's last position as fractions of the stream, and the screen side each held key and
 * mouse button was pressed on, so its release goes to the same side.
 */
public final class PointerTracker {
    public final LinkedHashMap<Short, Case> keySides = new LinkedHashMap<>();
    public final LinkedHashMap<Byte, Case> buttonSides = new LinkedHashMap<>();
    public float x = 0.5f;
    public float y = 0.5f;

    public PointerPosition moveTo(float x, float y) {
        this.x = x;
        this.y = y;
        return new PointerPosition(x, y);
    }
}
