package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Streams the device microphone to the host while a stream runs: MicrophoneCapture fills
 * packetQueue with 20 ms Opus packets and the send loop (SwitchedTask 1, thread "MicStreamer")
 * passes them to the native library while the transport is ready and sending is enabled. The loop
 * ends by itself when capture stops or sends keep failing, and then tells listener why.
 */
public final class MicStreamer {
    /** About one second of 20 ms packets. */
    public static final int QUEUE_PACKETS = 50;

    public final MicSessionSource source;
    public final GameCallback listener;
    /** Sends one packet on the session (SessionAction 0); the send loop calls the library itself, under its lock. */
    public final EventSink sender;
    public final AtomicBoolean running = new AtomicBoolean();
    public final AtomicBoolean transportReady = new AtomicBoolean();
    public final AtomicBoolean sendingEnabled = new AtomicBoolean();
    public final BlockingQueue<byte[]> packetQueue = new ArrayBlockingQueue<>(QUEUE_PACKETS);
    public volatile MicrophoneCapture capture;
    private volatile Thread sendThread;

    public MicStreamer(MicSessionSource source, GameCallback listener, EventSink sender) {
        this.source = source;
        this.listener = listener;
        this.sender = sender;
    }

    /**
     * Starts capture (bitrate in kbit/s) and the send loop. A capture that cannot start leaves the
     * loop to end at once with CAPTURE_STOPPED, so the user is told.
     */
    public void start(int bitrateKbps, int channelCount, int sampleRate) {
        if (!running.compareAndSet(false, true)) {
            return;
        }
        MicStats.reset();
        packetQueue.clear();
        MicrophoneCapture microphone = new MicrophoneCapture(this, bitrateKbps, channelCount, sampleRate);
        capture = microphone;
        microphone.start();
        transportReady.set(source.isReady());
        sendingEnabled.set(true);
        Thread thread = new Thread(new SwitchedTask(1, this), "MicStreamer");
        thread.setDaemon(true);
        sendThread = thread;
        thread.start();
    }

    public void stopCapture() {
        MicrophoneCapture microphone = capture;
        if (microphone != null) {
            microphone.stop();
        }
    }

    /** Stops capture and the send loop; the listener is not told. */
    public void stop() {
        running.set(false);
        sendingEnabled.set(false);
        stopCapture();
        packetQueue.clear();
        Thread thread = sendThread;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    /** stop(), then waits up to a second for the send loop to end. */
    public void shutdown() {
        stop();
        Thread thread = sendThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        sendThread = null;
    }
}
