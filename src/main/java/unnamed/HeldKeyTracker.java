package unnamed;

import java.util.LinkedHashSet;

/** Sends keys through sender and remembers, in press order, those still held. */
public final class HeldKeyTracker {
    public final Object sender;
    public final LinkedHashSet<Short> pressedKeys = new LinkedHashSet<>();

    public HeldKeyTracker(Object sender) {
        this.sender = sender;
    }

    public boolean onKey(short keyCode, boolean down) {
        if (down) {
            pressedKeys.add(keyCode);
        } else {
            pressedKeys.remove(keyCode);
        }
        return ((KeyEventCallback) sender).send(keyCode, down);
    }
}
