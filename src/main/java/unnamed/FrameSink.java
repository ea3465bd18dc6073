package unnamed;

/** Takes frames captured from the decoder; run() acts on the latest one on the main thread. */
public interface FrameSink extends Runnable {
    void submit(CapturedFrame frame);
}
