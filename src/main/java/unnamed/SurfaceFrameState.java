/*
 * Tracks the current output surface, the capture mode and one pending frame, and decides whether a
 * retried frame still applies. Each reset raises generation, so frames tagged with an older
 * generation stop matching. retry swaps the pending frame for a copy whose attempt count is one
 * higher.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.Surface;

public final class SurfaceFrameState {
    public Surface surface;
    public long surfaceId;
    public FramegenCaptureMode mode;
    public PendingFrame pendingFrame;
    public long generation;
    public long lastPresentationTime;
    public long lastDecodeTime;

    /**
     * All eight conditions must hold; the surface is compared by reference, not with equals.
     */
    public final boolean matches(PendingFrame frame, long presentationTime, long decodeTime) {
        return Intrinsics.areEqual(pendingFrame, frame)
                && frame.retry
                && surface == frame.surface
                && this.surfaceId == frame.surfaceId
                && mode == FramegenCaptureMode.DIRECT
                && frame.generation == generation
                && frame.presentationTime == presentationTime
                && frame.decodeTime == decodeTime;
    }

    /**
     * Returns null when no surface is set, but the state is reset either way.
     */
    public final SurfaceLease resetAndGetSurface() {
        SurfaceLease lease = surface != null ? new SurfaceLease(surface, surfaceId) : null;
        generation++;
        mode = FramegenCaptureMode.DIRECT;
        pendingFrame = null;
        lastPresentationTime = Long.MIN_VALUE;
        lastDecodeTime = Long.MIN_VALUE;
        return lease;
    }

    public final FloatPair retry(PendingFrame frame) {
        // A frame that is no longer the pending one is reported STALE and changes nothing.
        if (!Intrinsics.areEqual(pendingFrame, frame)) {
            return new FloatPair(RetryStatus.STALE, null);
        }
        int attempt = frame.attempt + 1;
        PendingFrame newFrame = new PendingFrame(
                frame.surface, frame.surfaceId, frame.presentationTime,
                frame.decodeTime, frame.generation, attempt, true
        );
        // Attempt 19 becomes 20 and is retried; attempt 20 becomes 21 and is EXHAUSTED, and
        // pendingFrame is left as it was.
        if (attempt > 20) {
            return new FloatPair(RetryStatus.EXHAUSTED, null);
        }
        pendingFrame = newFrame;
        return new FloatPair(RetryStatus.RETRY, newFrame);
    }

    public final SurfaceLease resetAndGetSurfaceAgain() {
        SurfaceLease lease = surface != null ? new SurfaceLease(surface, surfaceId) : null;
        generation++;
        mode = FramegenCaptureMode.DIRECT;
        pendingFrame = null;
        lastPresentationTime = Long.MIN_VALUE;
        lastDecodeTime = Long.MIN_VALUE;
        return lease;
    }
}
