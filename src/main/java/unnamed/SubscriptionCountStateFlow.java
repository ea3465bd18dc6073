package unnamed;

/**
 * A shared int value (the number of collectors) that keeps the latest replay values.
 */
public final class SubscriptionCountStateFlow {
    public final int replay;
    public final int extraBufferCapacity;
    public final BufferOverflow onBufferOverflow;
    private int value;

    public SubscriptionCountStateFlow(int replay, int extraBufferCapacity, BufferOverflow onBufferOverflow) {
        this.replay = replay;
        this.extraBufferCapacity = extraBufferCapacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    /** Emits value; with DROP_OLDEST this never fails. */
    public synchronized boolean tryEmit(int value) {
        this.value = value;
        return true;
    }

    /** Emits the current value plus delta. */
    public synchronized void increment(int delta) {
        tryEmit(value + delta);
    }
}
