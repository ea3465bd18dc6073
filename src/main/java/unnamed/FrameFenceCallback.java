package unnamed;

/** Told when the frame a fence waited for has been presented. */
public interface FrameFenceCallback {
    void onFenceFinished(long sequence);
}
