package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The decoder's free input buffers (pending) for the current input generation, and the decode
 * units held back (buffers). Guarded by the renderer's lock.
 */
public final class InputBufferQueue {
    public long generation;
    public final ArrayDeque<InputBufferEntry> pending = new ArrayDeque<>();
    public final ArrayList<byte[]> buffers = new ArrayList<>();

    /** Starts a new generation: indexes of the old one are dropped. */
    public void reset(long newGeneration) {
        generation = newGeneration;
        pending.clear();
        buffers.clear();
    }
}
