package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** Captured frames still in flight to the frame-generation library, so a release can close them all. */
public final class FencePool {
    private final LinkedHashSet<AutoCloseable> inFlight = new LinkedHashSet<>();
    private boolean closed;

    /** False once the pool is closed; the caller then closes the frame itself. */
    public synchronized boolean add(AutoCloseable frame) {
        if (closed) {
            return false;
        }
        inFlight.add(frame);
        return true;
    }

    public synchronized void remove(AutoCloseable frame) {
        inFlight.remove(frame);
    }

    public void closeAll() {
        ArrayList<AutoCloseable> frames;
        synchronized (this) {
            closed = true;
            frames = new ArrayList<>(inFlight);
            inFlight.clear();
        }
        for (AutoCloseable frame : frames) {
            try {
                frame.close();
            } catch (Exception ignored) {
                // An already closed frame has nothing left to free.
            }
        }
    }
}
