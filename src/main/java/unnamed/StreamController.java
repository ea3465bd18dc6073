package unnamed;

/**
 * Drives a renderer with the latest frame of a stream: frames offered while running are drawn;
 * pause keeps the last frame, stop and release drop it. ControllerCallback runs its operations.
 */
public final class StreamController {
    /** Draws one frame. */
    public interface Renderer {
        void render(Object frame);
    }

    /** Holds the newest frame only. */
    public static final class FrameSlot {
        public volatile Object value;

        public final Object current() {
            return value;
        }
    }

    public final Renderer renderer;
    public final FrameSlot frame = new FrameSlot();
    public volatile boolean closed;
    public volatile boolean running;
    public Object pending;
    public Object session;

    public StreamController(Renderer renderer) {
        this.renderer = renderer;
    }

    public final void offer(Object newFrame) {
        if (closed) {
            return;
        }
        frame.value = newFrame;
        if (running) {
            renderer.render(newFrame);
        }
    }

    public final void start() {
        if (!closed) {
            running = true;
        }
    }

    public final void pause() {
        running = false;
    }

    public final void resume() {
        if (!closed) {
            running = true;
            Object current = frame.current();
            if (current != null) {
                renderer.render(current);
            }
        }
    }

    public final void stop() {
        running = false;
        frame.value = null;
    }

    /** Drops the frame; clearPending also forgets a frame not yet taken. */
    public final void reset(boolean clearPending) {
        running = false;
        frame.value = null;
        if (clearPending) {
            pending = null;
        }
    }

    public final void release() {
        closed = true;
        reset(true);
        session = null;
    }
}
