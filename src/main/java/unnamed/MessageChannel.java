package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A queue between coroutines: trySend never waits, receive waits for the next element. Once closed,
 * sends fail and receive ends after the elements already queued.
 */
public final class MessageChannel {
    private final LinkedBlockingQueue<Object> queue;
    private volatile boolean closed;
    private volatile Throwable closeCause;

    public MessageChannel(int capacity) {
        this.queue = new LinkedBlockingQueue<>(capacity);
    }

    /** Success.INSTANCE, a ChannelFailure when full, or ChannelClosed. */
    public Object trySend(Object element) {
        if (closed) {
            return new ChannelClosed(closeCause);
        }
        return queue.offer(element) ? Success.INSTANCE : new ChannelFailure();
    }

    public Object receive() throws InterruptedException {
        while (true) {
            Object element = queue.poll(50, TimeUnit.MILLISECONDS);
            if (element != null) {
                return element;
            }
            if (closed && queue.isEmpty()) {
                Throwable cause = closeCause;
                throw cause instanceof RuntimeException ? (RuntimeException) cause
                        : new ChannelClosedException("Channel was closed");
            }
        }
    }

    /** Closes the channel; false when it was closed already. */
    public synchronized boolean close(Throwable cause) {
        if (closed) {
            return false;
        }
        closeCause = cause;
        closed = true;
        return true;
    }
}
