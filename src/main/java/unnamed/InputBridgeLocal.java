package unnamed;

/**
 * An input source that never captures the mouse: a secondary stream's (the primary stream owns
 * the pointer and its input reaches the host through the primary), and the stream's below API 26,
 * which has no pointer capture.
 */
public final class InputBridgeLocal extends InputSource {
    public InputBridgeLocal() {
        super(null, null);
    }
}
