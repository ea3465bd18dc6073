package unnamed;

import android.view.Surface;

/** A decoded frame waiting to be released to a surface, with its retry count. */
public final class PendingFrame {
    public final Surface surface;
    public final long surfaceId;
    public final long presentationTime;
    public final long decodeTime;
    public final long generation;
    public final int attempt;
    public final boolean retry;

    public PendingFrame(Surface surface, long surfaceId, long presentationTime, long decodeTime, long generation, int attempt,
            boolean retry) {
        this.surface = surface;
        this.surfaceId = surfaceId;
        this.presentationTime = presentationTime;
        this.decodeTime = decodeTime;
        this.generation = generation;
        this.attempt = attempt;
        this.retry = retry;
    }
}
